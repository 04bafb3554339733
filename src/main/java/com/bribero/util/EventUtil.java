/*
 * A process-wide singleton that acts as a board of callback slots, letting one screen or component
 * notify another without holding a reference to it. Most slots are a public field holding at most
 * one listener of a nested interface, filled by a setter and read straight from the field by
 * whoever fires the event. Four slots are instead maps from an int index to a listener, each with
 * a dispatch method that calls every registered listener except the one stored under the caller's
 * index. All state lives on the single instance returned by getInstance, so a listener stays
 * reachable until it is replaced.
 */
package com.bribero.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;

import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubPrivateMessage;
import com.brilevia.bean.ClubReply;
import com.brilevia.bean.ClubTopic;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.bean.Novel;
import com.bribero.bean.Orders;
import com.xinlan.imageeditlibrary.editimage.view.FlourishStickerView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each slot pairs a public field, a setter and the interface it holds, so a caller can fire an
 * event by reading the field through getInstance().
 */
public class EventUtil {
    /**
     * The sole instance, which stays null until getInstance is first called.
     */
    private static EventUtil eventUtil = null;
    /**
     * Private so that getInstance is the only way to obtain the object, and every caller shares
     * the same slots.
     */
    private EventUtil() {}
    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static EventUtil getInstance() {
        if (eventUtil == null) {
            eventUtil = new EventUtil();
        }
        return eventUtil;
    }
    /**
     * Holds at most one listener; it is null until set, and a later set replaces the earlier one.
     */
    public ConsumerFontAddEvent consumerFontAddEvent;
    /**
     * Overwrites any listener already stored, and passing null empties the slot.
     */
    public void setConsumerFontAddEvent(ConsumerFontAddEvent event) {
        this.consumerFontAddEvent = event;
    }
    public interface ConsumerFontAddEvent {
        void success();
    }

    /**
     * Five payment slots share the result(boolean, Orders) shape but are separate fields, so
     * filling one leaves the others untouched.
     */
    public PayResultEvent payResultEvent;
    public void setPayResultEvent(PayResultEvent event) {
        this.payResultEvent = event;
    }
    /**
     * isSuccess reports the outcome and order carries the Orders object the payment concerned.
     */
    public interface PayResultEvent {
        void result(boolean isSuccess, Orders order);
    }

    public SignPayResultEvent signPayResultEvent;
    public void setSignPayResultEvent(SignPayResultEvent event) {
        this.signPayResultEvent = event;
    }
    public interface SignPayResultEvent {
        void result(boolean isSuccess, Orders order);
    }

    public SignDesignPayResultEvent signDesignPayResultEvent;
    public void setSignDesignPayResultEvent(SignDesignPayResultEvent event) {
        this.signDesignPayResultEvent = event;
    }
    public interface SignDesignPayResultEvent {
        void result(boolean isSuccess, Orders order);
    }

    public GoldRewardPayResultEvent goldRewardPayResultEvent;
    public void setGoldRewardPayResultEvent(GoldRewardPayResultEvent event) {
        this.goldRewardPayResultEvent = event;
    }
    public interface GoldRewardPayResultEvent {
        void result(boolean isSuccess, Orders order);
    }

    public AdFreePayResultEvent adFreePayResultEvent;
    public void setAdFreePayResultEvent(AdFreePayResultEvent event) {
        this.adFreePayResultEvent = event;
    }
    public interface AdFreePayResultEvent {
        void result(boolean isSuccess, Orders order);
    }

    public ClosePayActivityEvent closePayActivityEvent;
    public void setClosePayActivityEvent(ClosePayActivityEvent event) {
        this.closePayActivityEvent = event;
    }
    /**
     * deleteOrder is handed through unchanged to the listener, which decides what to do with it.
     */
    public interface ClosePayActivityEvent {
        void result(boolean deleteOrder);
    }

    public SelectBookEvent selectBookEvent;
    public void setSelectBookEvent(SelectBookEvent event) {
        this.selectBookEvent = event;
    }
    /**
     * addBook takes no argument, while removeBook names the Novel to drop.
     */
    public interface SelectBookEvent {
        void addBook();
        void removeBook(Novel novel);
    }

    public NextChapterEvent nextChapterEvent;
    public void setNextChapterEvent(NextChapterEvent event) {
        this.nextChapterEvent = event;
    }
    public interface NextChapterEvent {
        void next();
    }

    public NovelBannerEvent novelBannerEvent;
    public void setNovelBannerEvent(NovelBannerEvent event) {
        this.novelBannerEvent = event;
    }
    public interface NovelBannerEvent {
        void load();
    }

    /**
     * Slot for reward-video callbacks that carry no ad object, only a failure message in onFaild.
     */
    public RewardVodEvent rewardVodEvent;
    /**
     * Despite its name, this setter fills the rewardVodEvent slot and takes a RewardVodEvent.
     */
    public void setRewardVodSayEvent(RewardVodEvent event) {
        this.rewardVodEvent = event;
    }
    public interface RewardVodEvent {
        void onSuccess();
        void onFaild(String msg);
        void onReward();
        void onADClose();
    }

    /**
     * Public field for the ADSuyi reward-video variant, which assigns it directly since no setter
     * stores into it here.
     */
    public RewardVodSayEvent rewardVodSayEvent;
    /**
     * Unlike RewardVodEvent, success, reward and close each receive the ADSuyiRewardVodAdInfo they
     * relate to, while onFaild gets only a message.
     */
    public interface RewardVodSayEvent {
        void onSuccess(ADSuyiRewardVodAdInfo adInfo);
        void onReward(ADSuyiRewardVodAdInfo adInfo);
        void onFaild(String msg);
        void onADClose(ADSuyiRewardVodAdInfo adInfo);
    }

    public BellSetEvent bellSetEvent;
    public void setBellSetEvent(BellSetEvent event) {
        this.bellSetEvent = event;
    }
    public interface BellSetEvent {
        /**
         * The listener receives both a path string and a File for the chosen bell.
         */
        void setBell(String path, File file);
    }

    public BellTypeClickEvent bellTypeClickEvent;
    public void setBellTypeClickEvent(BellTypeClickEvent event) {
        this.bellTypeClickEvent = event;
    }
    public interface BellTypeClickEvent {
        void click(int type);
    }

    public ExitDialogShowEvent exitDialogShowEvent;
    public void setExitDialogShowEvent(ExitDialogShowEvent event) {
        this.exitDialogShowEvent = event;
    }
    public interface ExitDialogShowEvent {
        void show();
    }

    public TTFontDialogCloseEvent ttFontDialogCloseEvent;
    public void setTTFontDialogCloseEvent(TTFontDialogCloseEvent event) {
        this.ttFontDialogCloseEvent = event;
    }
    /**
     * One listener handles both closing and showing, so whoever fires it picks the method.
     */
    public interface TTFontDialogCloseEvent {
        void close();
        void show();
    }

    public SecretEvent secretEvent;
    public void setSecretEvent(SecretEvent event) {
        this.secretEvent = event;
    }
    /**
     * yes and no let a single listener receive either answer of a two-way choice.
     */
    public interface SecretEvent {
        void yes();
        void no();
    }

    public SecretAdEvent secretAdEvent;
    public void setSecretAdEvent(SecretAdEvent event) {
        this.secretAdEvent = event;
    }
    public interface SecretAdEvent {
        void init();
    }

    public GMFontDialogCloseEvent gmFontDialogCloseEvent;
    public void setGMFontDialogCloseEvent(GMFontDialogCloseEvent event) {
        this.gmFontDialogCloseEvent = event;
    }
    public interface GMFontDialogCloseEvent {
        void close();
        void show();
    }

    public PostTopicEvent postTopicEvent;
    public void setPostTopicEvent(PostTopicEvent event) {
        this.postTopicEvent = event;
    }
    /**
     * click passes an index together with a name, while remove passes only the index.
     */
    public interface PostTopicEvent {
        void click(int index, String name);
        void remove(int index);
    }

    public PostTopicAddEvent postTopicAddEvent;
    public void setPostTopicAddEvent(PostTopicAddEvent event) {
        this.postTopicAddEvent = event;
    }
    public interface PostTopicAddEvent {
        void click(ClubTopic clubTopic);
    }

    public KeyborardShowListener keyborardShowListener;
    public void setKeyborardShowListener(KeyborardShowListener keyborardShowListener) {
        this.keyborardShowListener = keyborardShowListener;
    }
    /**
     * isShow carries the keyboard's new visibility as a boolean.
     */
    public interface KeyborardShowListener {
        void isShow(boolean isShow);
    }

    public DiaryViewDeleteImageListener diaryViewDeleteImageListener;
    public void setDiaryViewDeleteImageListener(DiaryViewDeleteImageListener listener) {
        this.diaryViewDeleteImageListener = listener;
    }
    public interface DiaryViewDeleteImageListener {
        void delete(String path);
    }

    public ClubImageDeleteImageListener clubImageDeleteImageListener;
    public void setClubImageDeleteImageListener(ClubImageDeleteImageListener listener) {
        this.clubImageDeleteImageListener = listener;
    }
    public interface ClubImageDeleteImageListener {
        void delete(int index);
    }

    public ShareListener shareListener;
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }
    public interface ShareListener {
        void success(int action, ClubMessage clubMessage);
    }

    /**
     * Takes the Activity as well as the ClubReply, so the listener gets a context along with the
     * data.
     */
    public interface ReplyListUpdateListener {
        void updateReply(Activity activity, ClubReply reply);
    }

    /**
     * The map is keyed by an index the caller picks; it stays null until the first registration.
     */
    public Map<Integer, MainItemAdapterEvent> mainItemAdapterEventMap;
    /**
     * Creates the map on first use; registering again under an index already present replaces that
     * listener, and this class never removes entries.
     */
    public void setMainItemAdapterEvent(MainItemAdapterEvent event, int
            index) {
        if (mainItemAdapterEventMap == null) {
            mainItemAdapterEventMap = new HashMap<>();
        }
        mainItemAdapterEventMap.put(index, event);
    }
    /**
     * Notifies every registered listener except the one stored under index. For example, with
     * listeners at 0, 1 and 2, a call with index 1 reaches 0 and 2. An index with no entry reaches
     * all of them, and a null map does nothing. HashMap gives no fixed order of calls, and a
     * listener must not register a new index during the loop, or the iteration throws
     * ConcurrentModificationException.
     */
    public void mainItemAdapterEventClick(ClubMessage clubMessage, int index) {
        if (mainItemAdapterEventMap != null) {
            for (Map.Entry<Integer, MainItemAdapterEvent> entry : mainItemAdapterEventMap.entrySet()) {
                // Unboxes the Integer key and compares by value, which skips the sender's own
                // entry.
                if (index != entry.getKey()) {
                    entry.getValue().click(clubMessage);
                }
            }
        }
    }
    public interface MainItemAdapterEvent {
        void click(ClubMessage clubMessage);
    }

    /**
     * Works the same way as the main item map: keyed by index, created lazily, with the sender
     * excluded from dispatch.
     */
    public Map<Integer, FollowListener> followListenerMap;
    public void setFollowListener(FollowListener event, int index) {
        if (followListenerMap == null) {
            followListenerMap = new HashMap<>();
        }
        followListenerMap.put(index, event);
    }
    /**
     * Forwards isFollow and pageUserId unchanged to every listener whose key differs from index.
     * Nothing happens if no listener was ever registered.
     */
    public void followListenerClick(boolean isFollow, long pageUserId, int index) {
        if (followListenerMap != null) {
            for (Map.Entry<Integer, FollowListener> entry : followListenerMap.entrySet()) {
                if (index != entry.getKey()) {
                    entry.getValue().success(isFollow, pageUserId);
                }
            }
        }
    }
    public interface FollowListener {
        void success(boolean isFollow, long pageUserId);
    }

    public OnKeyBoardHideListener onKeyBoardHideListener;
    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        this.onKeyBoardHideListener = listener;
    }
    public interface OnKeyBoardHideListener {
        /**
         * Hands on the raw key code and KeyEvent, so the listener can tell which key hid the
         * keyboard.
         */
        void onKeyHide(int keyCode, KeyEvent event);
    }

    /**
     * Index-keyed reply listeners follow the same lazy-create and replace-on-same-index rules as
     * the other maps.
     */
    public Map<Integer, ReplyItemAdapterEvent> replyItemAdapterEventMap;
    public void setReplyItemAdapterEvent(ReplyItemAdapterEvent event, int
            index) {
        if (replyItemAdapterEventMap == null) {
            replyItemAdapterEventMap = new HashMap<>();
        }
        replyItemAdapterEventMap.put(index, event);
    }
    /**
     * Calls click(reply) on every listener except the one under index, with the same skip rule and
     * unordered iteration as mainItemAdapterEventClick.
     */
    public void replyItemAdapterEventClick(ClubReply reply, int index) {
        if (replyItemAdapterEventMap != null) {
            for (Map.Entry<Integer, ReplyItemAdapterEvent> entry : replyItemAdapterEventMap.entrySet()) {
                if (index != entry.getKey()) {
                    entry.getValue().click(reply);
                }
            }
        }
    }
    public interface ReplyItemAdapterEvent {
        void click(ClubReply reply);
    }

    public ClubMessagePostSuccessEvent clubMessagePostSuccessEvent;
    public void setClubMessagePostSuccessEvent(ClubMessagePostSuccessEvent clubMessagePostSuccessEvent) {
        this.clubMessagePostSuccessEvent = clubMessagePostSuccessEvent;
    }
    public interface ClubMessagePostSuccessEvent {
        void result(ClubMessage clubMessage);
    }

    public ClubMessageImageChangeEvent clubMessageImageChangeEvent;
    public void setClubMessageImageChangeEvent(ClubMessageImageChangeEvent clubMessageImageChangeEvent) {
        this.clubMessageImageChangeEvent = clubMessageImageChangeEvent;
    }
    public interface ClubMessageImageChangeEvent {
        void change(int type);
    }

    public ClubMessageImageReLoadEvent clubMessageImageReLoadEvent;
    public void setClubMessageImageReLoadEvent(ClubMessageImageReLoadEvent clubMessageImageReLoadEvent) {
        this.clubMessageImageReLoadEvent = clubMessageImageReLoadEvent;
    }
    public interface ClubMessageImageReLoadEvent {
        /**
         * Gives the listener two parallel lists, one of picture strings and one of path strings.
         */
        void reload(ArrayList<String> pictureList, ArrayList<String> pathList);
    }

    public ClubMessageFontDeleteEvent clubMessageFontDeleteEvent;
    public void setClubMessageFontDeleteEvent(ClubMessageFontDeleteEvent clubMessageFontDeleteEvent) {
        this.clubMessageFontDeleteEvent = clubMessageFontDeleteEvent;
    }
    public interface ClubMessageFontDeleteEvent {
        void remove(int id);
    }

    public ClubMessageMySettingEvent clubMessageMySettingEvent;
    public void setClubMessageMySettingEvent(ClubMessageMySettingEvent
                                                     clubMessageMySettingEvent) {
        this.clubMessageMySettingEvent = clubMessageMySettingEvent;
    }
    public interface ClubMessageMySettingEvent {
        void click(ClubMessage clubMessage);
    }

    public FollowChangeListener followChangeListener;
    public void setFollowChangeListener(FollowChangeListener followChangeListener) {
        this.followChangeListener = followChangeListener;
    }
    /**
     * success carries the new follow state, while error takes no argument.
     */
    public interface FollowChangeListener {
        void success(boolean isFollow);
        void error();
    }

    public PrivateMessageReloadEvent privateMessageReloadEvent;
    public void setPrivateMessageReloadEvent(PrivateMessageReloadEvent privateMessageReloadEvent) {
        this.privateMessageReloadEvent = privateMessageReloadEvent;
    }
    /**
     * Two overloads let the firer either pass a specific ClubPrivateMessage or ask for a reload
     * with none.
     */
    public interface PrivateMessageReloadEvent {
        void load(ClubPrivateMessage clubPrivateMessage);
        void load();
    }

    public PrivateMessageReceiveEvent privateMessageReceiveEvent;
    public void setPrivateMessageReceiveEvent(PrivateMessageReceiveEvent privateMessageReceiveEvent) {
        this.privateMessageReceiveEvent = privateMessageReceiveEvent;
    }
    public interface PrivateMessageReceiveEvent {
        void receive(ClubPrivateMessage clubPrivateMessage);
    }

    public ImageShowPraiseEvent imageShowPraiseEvent;
    public void setImageShowPraiseEvent(ImageShowPraiseEvent imageShowPraiseEvent) {
        this.imageShowPraiseEvent = imageShowPraiseEvent;
    }
    /**
     * add and cancal split praise and un-praise into two calls, each getting the affected
     * ImageShow.
     */
    public interface ImageShowPraiseEvent {
        void add(ImageShow imageShow);
        void cancal(ImageShow imageShow);
    }

    public FontPraiseEvent fontPraiseEvent;
    public void setFontPraiseEvent(FontPraiseEvent fontPraiseEvent) {
        this.fontPraiseEvent = fontPraiseEvent;
    }
    /**
     * Same pair as ImageShowPraiseEvent, but it carries a Font.
     */
    public interface FontPraiseEvent {
        void add(Font font);
        void cancal(Font font);
    }

    public MyTopicEvent myTopicEvent;
    public void setMyTopicEvent(MyTopicEvent myTopicEvent) {
        this.myTopicEvent = myTopicEvent;
    }
    public interface MyTopicEvent {
        void refersh();
    }

    public VideoWallPaperCollectEvent videoWallPaperCollectEvent;
    public void setVideoWallPaperCollectEvent(VideoWallPaperCollectEvent videoWallPaperCollectEvent) {
        this.videoWallPaperCollectEvent = videoWallPaperCollectEvent;
    }
    public interface VideoWallPaperCollectEvent {
        void refersh();
    }

    public JumpMainPageEvent jumpMainPageEvent;
    public void setJumpMainPageEvent(JumpMainPageEvent jumpMainPageEvent) {
        this.jumpMainPageEvent = jumpMainPageEvent;
    }
    public interface JumpMainPageEvent {
        void jump(int index);
    }

    public ClubMessageCollectEvent clubMessageCollectEvent;
    public void setClubMessageCollectEvent(ClubMessageCollectEvent clubMessageCollectEvent) {
        this.clubMessageCollectEvent = clubMessageCollectEvent;
    }
    public interface ClubMessageCollectEvent {
        /**
         * Identifies the message by its long id plus the new collect state, not by the ClubMessage
         * object.
         */
        void collect(long id, boolean isCollect);
    }

    public FontSelectEvent fontSelectEvent;
    public void setFontSelectEvent(FontSelectEvent fontSelectEvent) {
        this.fontSelectEvent = fontSelectEvent;
    }
    public interface FontSelectEvent {
        void select(Font font);
    }

    public ReplyDeleteEvent replyDeleteEvent;
    public void setReplyDeleteEvent(ReplyDeleteEvent replyDeleteEvent) {
        this.replyDeleteEvent = replyDeleteEvent;
    }
    public interface ReplyDeleteEvent {
        /**
         * Passes the ClubReply with an int index for the listener to use.
         */
        void delete(ClubReply clubReply, int index);
    }

    public ReplyChatDeleteEvent replyChatDeleteEvent;
    public void setReplyChatDeleteEvent(ReplyChatDeleteEvent replyChatDeleteEvent) {
        this.replyChatDeleteEvent = replyChatDeleteEvent;
    }
    public interface ReplyChatDeleteEvent {
        void delete(ClubReply clubReply, int index);
    }

    public MyMessageBgImageEvent myMessageBgImageEvent;
    public void setMyMessageBgImageEvent(MyMessageBgImageEvent myMessageBgImageEvent) {
        this.myMessageBgImageEvent = myMessageBgImageEvent;
    }
    public interface MyMessageBgImageEvent {
        void click(int id);
    }

    /**
     * Index-keyed like the other maps; the map exists only after the first
     * setEditImageTextListener call.
     */
    public Map<Integer, EditImageTextListener> editImageTextListenerMap;
    public void setEditImageTextListener(EditImageTextListener event, int
            index) {
        if (editImageTextListenerMap == null) {
            editImageTextListenerMap = new HashMap<>();
        }
        editImageTextListenerMap.put(index, event);
    }
    /**
     * Only index matters when choosing listeners: every entry whose key differs from index gets a
     * no-argument click(), and view is not passed on.
     */
    public void editImageTextListenerClick(View view, int index) {
        if (editImageTextListenerMap != null) {
            for (Map.Entry<Integer, EditImageTextListener> entry : editImageTextListenerMap.entrySet()) {
                if (index != entry.getKey()) {
                    entry.getValue().click();
                }
            }
        }
    }
    public interface EditImageTextListener {
        void click();
    }

    public EditImageTextChangeListener editImageTextChangeListener;
    public void setEditImageTextChangeListener(EditImageTextChangeListener listener) {
        this.editImageTextChangeListener = listener;
    }
    public interface EditImageTextChangeListener {
        /**
         * The listener receives the TextStickerView together with an int bottomId.
         */
        void click(TextStickerView tv, int bottomId);
    }

    public EditImageFlourishChangeListener editImageFlourishChangeListener;
    public void setEditImageFlourishChangeListener(EditImageFlourishChangeListener listener) {
        this.editImageFlourishChangeListener = listener;
    }
    public interface EditImageFlourishChangeListener {
        /**
         * Mirrors EditImageTextChangeListener, but for a FlourishStickerView.
         */
        void click(FlourishStickerView fv, int bottomId);
    }

    public EditImageStickerViewChangeListener editImageStickerViewChangeListener;
    public void setEditImageStickerViewChangeListener(EditImageStickerViewChangeListener listener) {
        this.editImageStickerViewChangeListener = listener;
    }
    public interface EditImageStickerViewChangeListener {
        void click(StickerView sv);
    }

    public EditImageCloseListener editImageCloseListener;
    public void setEditImageCloseListener(EditImageCloseListener listener) {
        this.editImageCloseListener = listener;
    }
    public interface EditImageCloseListener {
        /**
         * close receives the View that was passed in by whoever fires the event.
         */
        void close(View v);
    }

    public EditImageTextCopyListener editImageTextCopyListener;
    public void setEditImageTextCopyListener(EditImageTextCopyListener listener) {
        this.editImageTextCopyListener = listener;
    }
    public interface EditImageTextCopyListener {
        void copy();
    }
}

/*
 * Runs the daily sign-in screen with a month calendar. After a login check, init shows the sign-in
 * reward. initCalendar labels the year and month, hooks month changes and day clicks, and requests
 * the current month's records. getSigninData turns each returned sign-in time into a marked day in
 * the shared dataMap and greys out the button once the server says today is done. signInClick
 * posts the sign-in, then shows a pop-up, marks the returned day and disables the button.
 */
package com.bribero.activity.gold;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.PopImageActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.ConsumerSignIn;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.DateUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerSignInActivity extends BaseActivity {

    @ViewInject(id = R.id.client_signin_calendarView)
    private CalendarView calendarView;
    @ViewInject(click="signInClick",id = R.id.client_signin_btn)
    private Button client_signin_btn;
    @ViewInject(click="ruleClick",id = R.id.client_signin_rule)
    private TextView client_signin_rule;
    @ViewInject(click="backClick",id = R.id.client_sign_back)
    private ImageView client_sign_back;
    @ViewInject(id = R.id.client_signin_price)
    private TextView client_signin_price;
    @ViewInject(id = R.id.client_signin_calendar_month)
    private TextView client_signin_calendar_month;
    @ViewInject(id = R.id.client_signin_calendar_year)
    private TextView client_signin_calendar_year;
    /**
     * Pads to at least two digits, so month 3 becomes "03" and day 7 becomes "07", matching the
     * yyyy-MM-dd strings sent to the server.
     */
    private DecimalFormat df = new DecimalFormat("00");
    private String queryDate;
    /**
     * Marked days keyed by the scheme calendar's toString(); it is never cleared, so marks fetched
     * for earlier months stay while new ones are added.
     */
    private Map<String, Calendar> dataMap = new HashMap<>();
    private boolean isSignin;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_signin);
        // Without a login the login screen opens and setup stops here, so the calendar gets no
        // listeners and no data request is made.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        init();
        initCalendar();
    }

    public void init(){
        client_signin_price.setText(PriceUtil.getPrice(1)+"金币");
    }

    public void initCalendar() {
        client_signin_calendar_year.setText(StringUtil.getValue(calendarView.getCurYear())+"年");
        client_signin_calendar_month.setText(DateUtil.getMonth(calendarView.getCurMonth()));
        // Stores the initially selected day in queryDate; later clicks replace it through the
        // select listener.
        getQueryDate(calendarView.getSelectedCalendar());

        calendarView.setOnMonthChangeListener(
                new CalendarView.OnMonthChangeListener() {
                    @Override
                    public void onMonthChange(int year, int month) {
                        client_signin_calendar_year.setText(StringUtil.getValue(year)+"年");
                        client_signin_calendar_month.setText(DateUtil.getMonth(month));
                        String y = df.format(year);
                        String m = df.format(month);
                        // Asks for the newly shown month using its first day, so year Y and month
                        // 4 give "Y-04-01".
                        getSigninData(y + "-" + m + "-01");//切换刷新数据
                    }
                });

        calendarView.setOnCalendarSelectListener(
                new CalendarView.OnCalendarSelectListener() {
                    @Override
                    public void onCalendarOutOfRange(Calendar calendar) {
                    }

                    @Override
                    public void onCalendarSelect(Calendar calendar, boolean isClick) {
                        // Only user clicks update queryDate; selections made by the view itself
                        // are ignored.
                        if (isClick) {
                            getQueryDate(calendar);
                        }
                    }
                });
        String y = df.format(calendarView.getCurYear());
        String m = df.format(calendarView.getCurMonth());
        String d = df.format(calendarView.getCurDay());
        String curDate = y + "-" + m + "-" + d;
        // The first request uses today's full date rather than the first of the month.
        getSigninData(curDate);
    }
    /**
     * 获取当前月数据
     *
     * @param dateStr
     */
    public void getSigninData(String dateStr) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cid", LoginUtil.getCidForString(this));
        parameters.put("dateStr", dateStr);
        MyHttpUtil.post(currActivity, URLConfig.URL_SIGNIN_LIST, parameters,new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String content) {
                JSONUtil.Result result = JSONUtil.getResult(content);
                if (result.success) {
                    JSONObject object = JSON.parseObject(result.data);
                    // When the server reports today as signed in, the button is disabled before
                    // any days are marked.
                    if(object.getBoolean("isSignin")){
                        signInDisable();
                    }
                    List<ConsumerSignIn> array = JSON.parseArray(object.getString("list"),ConsumerSignIn.class);
                    if(array != null){
                        for (ConsumerSignIn item : array) {
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            calendar.setTime(item.getSignTime());
                            // java.util.Calendar counts months from 0, so 1 is added to give the
                            // calendar view's 1-based month; the same day is built as the key,
                            // through toString(), and as the value.
                            dataMap.put(getSchemeCalendar(calendar.get(java.util.Calendar.YEAR),
                                    (calendar.get(java.util.Calendar.MONTH)+1),
                                    calendar.get(java.util.Calendar.DATE),
                                    getResources().getColor(R.color.consumer_signin_select), "签").toString(),
                                    getSchemeCalendar(calendar.get(java.util.Calendar.YEAR),
                                            (calendar.get(java.util.Calendar.MONTH)+1),
                                            calendar.get(java.util.Calendar.DATE),
                                            getResources().getColor(R.color.consumer_signin_select), "签"));
                            // Hands the whole accumulated map to the view on each pass, so the
                            // view holds every day collected so far.
                            calendarView.setSchemeDate(dataMap);
                        }
                    }
                }
            }
            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    /**
     * 签到
     *
     * @param view
     */
    public void signInClick(View view) {
        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("cid",LoginUtil.getCidForString(this));
        MyHttpUtil.post(currActivity, URLConfig.URL_SIGNIN_ADD, parameters,new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String content) {
                JSONUtil.Result result = JSONUtil.getResult(content);
                if (result.success) {
                    // A successful reply carries the signed-in day as yyyy-MM-dd text; an empty
                    // data string skips the pop-up, the mark and the disabling.
                    if(StringUtil.isNotEmpty(result.data)){
                        isSignin = true;
                        // The pop-up opens and isSignin is set before parsing, so a ParseException
                        // below still leaves both done but adds no mark and keeps the button
                        // active.
                        alertSuccess();
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        try {
                            calendar.setTime(sdf.parse(result.data));
                            Map<String, Calendar> add = new HashMap<>();
                            add.put(getSchemeCalendar(calendar.get(java.util.Calendar.YEAR),
                                    (calendar.get(java.util.Calendar.MONTH)+1),
                                    calendar.get(java.util.Calendar.DATE),
                                    getResources().getColor(R.color.consumer_signin_select), "签").toString(),
                                    getSchemeCalendar(calendar.get(java.util.Calendar.YEAR),
                                            (calendar.get(java.util.Calendar.MONTH)+1),
                                            calendar.get(java.util.Calendar.DATE),
                                            getResources().getColor(R.color.consumer_signin_select), "签"));
                            // Passes a one-entry map holding only the new day; dataMap is not
                            // updated with it.
                            calendarView.addSchemeDate(add);
                            signInDisable();
                        }catch (ParseException e){
                            e.printStackTrace();
                        }
                    }
                }
                // These code checks run whatever the success flag, giving separate toasts for
                // RESULT_OPERATED and RESULT_LOCK replies.
                if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
                    toast(R.string.consumer_signin_operated);
                }
                if(ResponseState.RESULT_LOCK.code.equals(result.code)){
                    toast(R.string.login_lock_alert);
                }
            }
            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    public void alertSuccess() {
        forward(PopImageActivity.class);
        overridePendingTransition(R.anim.picture_anim_modal_in,R.anim.slide_bottom_slient);
    }

    /**
     * Turns off clicks and shows the signed-in label on a grey background.
     */
    public void signInDisable() {
        client_signin_btn.setClickable(false);
        client_signin_btn.setText("已签到");
        client_signin_btn.setBackgroundResource(R.drawable.view_button_gray_bg);
    }

    public void getQueryDate(Calendar calendar) {
        // Month and day are zero-padded but the year is not, so month 3 and day 7 give
        // "<year>-03-07".
        queryDate = calendar.getYear() + "-" + df.format(calendar.getMonth()) + "-" +df.format(calendar.getDay());
    }

    /**
     * 标记日期，返回表示
     *
     * @param year
     * @param month
     * @param day
     * @param color 标记颜色
     * @param text  标记内容
     * @return
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Each mark uses the shared sign-in color and the text "签" as its main scheme, then adds
        // one blank scheme and two fixed-color schemes with the texts "假" and "节".
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    public void ruleClick(View view) {
        forward(ConsumerRuleActivity.class);
        // Opens the rule pop-up with the enter animation that pairs with its own slide-out on
        // finish.
        overridePendingTransition(R.anim.picture_anim_modal_in,R.anim.slide_bottom_slient);
    }
    public void backClick(View view) {
        back();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through back() and returns false, so the event is not passed to
        // the superclass; other keys keep the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void back(){
        finish();
    }
}

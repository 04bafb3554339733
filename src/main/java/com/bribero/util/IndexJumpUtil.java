/*
 * Routes a launch activity after a push notification is tapped. indexJump reads the MobPush
 * payload from the activity's intent and stores each entry's "model" and "data" strings in SpUtil
 * under two keys. jumpTarget then reads them back, starts the matching screen with "parent" set to
 * "main", and finishes the current activity. It then removes both keys so the next launch is not
 * redirected again. Without a stored target, MainActivity is opened once per process, guarded by
 * the static IS_JUMP flag.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubPrivateMessageActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.mob.pushsdk.MobPushUtils;
import com.bribero.activity.FeedbackActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.MessageListActivity;
import com.bribero.activity.NotifyInteractListActivity;
import com.bribero.enums.PushModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexJumpUtil {
    
    /**
     * Set after the first plain launch to MainActivity, so later calls with no target return
     * early. Nothing in this code resets it.
     */
    public static boolean IS_JUMP = false;
    
    public static void indexJump(Activity context){
        JSONArray jarr = MobPushUtils.parseMainPluginPushIntent(context.getIntent());
        if(jarr != null && jarr.length() > 0){
            for (int i = 0; i < jarr.length(); i++) {
                try {
                    JSONObject obj = jarr.getJSONObject(i);
                    if(obj.has("model")){
                        // Each entry overwrites the stored values, so the last entry in the array
                        // that has a field wins.
                        SpUtil.getInstance(context).write("key_notify_jump_target",obj.getString("model"));
                    }
                    if(obj.has("data")){
                        SpUtil.getInstance(context).write("key_notify_jump_data",obj.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        jumpTarget(context);
    }
    
    private static void jumpTarget(Activity context){
        //首先进首页
        if(SpUtil.getInstance(context).read("key_notify_jump_target") == null ){
            // This early return skips the key cleanup at the end of the method.
            if(IS_JUMP){
                return ;
            }
            Intent intent = new Intent (context, MainActivity.class);
            context.startActivity(intent);
            context.finish();
            IS_JUMP = true;
        }
        
        // These are separate if statements, but a stored string can equal at most one PushModel
        // name, so at most one of these branches runs.
        if(PushModel.FEEDBACK.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target"))){
            //跳转至意见反馈
            Intent intent =new Intent(context, FeedbackActivity.class);
            intent.putExtra("parent", "main");
            context.startActivity(intent);
            context.finish();
        }
        
        if(PushModel.NOTIFY.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target"))){
            //跳转至官方消息
            Intent intent = new Intent(context,MessageListActivity.class);
            intent.putExtra("parent", "main");
            context.startActivity(intent);
            context.finish();
        }
        
        if(PushModel.INTERACT.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target"))){
            //跳转至互动通知
            Intent intent = new Intent(context,NotifyInteractListActivity.class);
            intent.putExtra("parent", "main");
            context.startActivity(intent);
            context.finish();
        }
        
        
        //跳转至私信
        if(PushModel.PRIVATE_MESSAGE.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target"))){
            // The cid defaults to 0 when no data is stored, and fastjson's getLongValue also gives
            // 0 when the key is missing.
            long cid = 0L;
            if(StringUtil.isNotEmpty(SpUtil.getInstance(context).read("key_notify_jump_data"))){
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(SpUtil.getInstance(context).read("key_notify_jump_data"));
                cid = json.getLongValue("cid");
            }
            Intent intent = new Intent(context,ClubPrivateMessageActivity.class);
            intent.putExtra("parent", "main");
            intent.putExtra("cid", cid);
            context.startActivity(intent);
            context.finish();
        }
        
        
        if(PushModel.MESSAGE.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target"))){
            //跳转至主题 包含回复因该都包含此模块
            MobPushUtils.parseMainPluginPushIntent(context.getIntent());
            if(StringUtil.isNotEmpty(SpUtil.getInstance(context).read("key_notify_jump_data"))){
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(SpUtil.getInstance(context).read("key_notify_jump_data"));
                // mid and rid are checked independently, so a payload that has both starts both
                // screens, the reply screen last.
                if(json.containsKey("mid")){
                    long mid = json.getLong("mid");
                    Intent intent = new Intent(context,ClubMessageViewActivity.class);
                    intent.putExtra("mid", mid);
                    intent.putExtra("parent", "main");
                    context.startActivity(intent);
                    context.finish();
                }
                if(json.containsKey("rid")){
                    long rid = json.getLong("rid");
                    Intent intent = new Intent(context,ClubReplyViewActivity.class);
                    intent.putExtra("rid", rid);
                    intent.putExtra("parent", "main");
                    context.startActivity(intent);
                    context.finish();
                }
            }
            
        }
        
        
        // Fallback for MESSAGE: when neither mid nor rid started a screen, the activity is not
        // finishing yet, so MainActivity opens instead.
        if(PushModel.MESSAGE.name().equals(SpUtil.getInstance(context).read("key_notify_jump_target")) && !context.isFinishing()){
            //无可跳转的主题或回复时进首页
            Intent intent = new Intent (context, MainActivity.class);
            context.startActivity(intent);
            context.finish();
        }
        
        // Clearing both keys makes a later launch without a push payload take the default path
        // instead of repeating this jump.
        SpUtil.getInstance(context).remove("key_notify_jump_target");
        SpUtil.getInstance(context).remove("key_notify_jump_data");
        
    }
    
}

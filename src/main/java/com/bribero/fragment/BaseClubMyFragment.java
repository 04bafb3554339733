/*
 * Posts a club message's id and a chosen background's id to the background update endpoint, so
 * subclasses can change a message's background; no callback is passed, so the reply is not handled
 * here.
 */
package com.bribero.fragment;

import com.brilevia.bean.ClubMessage;
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseClubMyFragment extends BaseFragment{
    protected void updateMessageBg(ClubMessage message,ClubMessageBg bg){
        Map<String,String> params = new HashMap<>();
        params.put("id", StringUtil.getValue(message.getId()));
        params.put("bgId",StringUtil.getValue(bg.getId()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_UPDATE_BG_IMAGE, params);
    }
}

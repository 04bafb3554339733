// Stand-in for the app's own HTTP server: a table of paths over a few generic operations on rows kept in memory, seeded from stubs/server/seed.json.
package com.bribero.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bribero.enums.ResponseState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final String DIR = "stubs/server/";
	/*
	 * One line per path: "path op table option...", more steps after " ; " (the last answers, a refused one at once;
	 *  a quiet step never answers).
	 * "x/*" takes the rest of the address as $name, "*.html" any other page address; "x?method=y" ("x?type=y") matches by
	 * the param method (type). "%m ..." defines a macro.
	 * ops: list, get, count (on joined, derived copies), save (sets every row found), add (a row from the params), del,
	 *  ttf (the file of the font found by $name; .zip packs it as <$name>.ttf, .apk is files/bribero.apk),
	 *  file (files/ or an upload).
	 * f=v filters, or in add assigns. v: $param, $param:default, $param#i (i-th '#' part) or a literal; a list skips it
	 *  when the param is empty or 0. Also set: $_now, $_today, $_month, $_code (a new order code), $_me (the caller),
	 *  and for uploads $_part (the file's address), $_filenames, $_gallery.
	 *  f!=v not, f~=v contains (field _: the whole row), f*=v one of f's ,/- parts, f>=v above,
	 *  f<t.g@h=v f among the g of the t rows whose h is v.
	 * f=Kt[.h]@g:v... derives f from the t rows matching each g:v (v: .x the row's x, $param or a literal; * a prefix; g>:v above v):
	 *  K # count, ? any, ! none, + sum of h, - minus sum of h (without .h: of 1 a row), , distinct h joined, * first row as JSON, [ the rows.
	 * @t.k copies the fields of the t row whose id is k; as=a:b copies a to b (in an answer, 'x: the text x).
	 * order=-a,b (orderN= when orderType is N), rand (rotates by start+step), group=f (first row per f), ps=N page size,
	 *  p0 (pages from 0), wrap ({sysTime, list}), now (a row answered with sysTime), pick=f (the list of f).
	 * set=a,b:v (save: a from its param, b from v), uniq=a,b[:STATE[:N]] (refused when N rows share a,b, N=@k setting k's remark; STATE old
	 *  answers the row found), deny=STATE/t@g:v (refused when such a t row exists; deny and uniq
	 *  are tried in the route's order), empty=STATE (refused when an uploaded file is empty), each=a,b (one row per ,/# part),
	 *  once=a,b (add: skips each row sharing a,b with a stored one),
	 *  inc=f or inc=t.f@g:v (+1, -1 on del), gold=-C[:param] (pays price C, refused when short) or gold=+C[/N][!]
	 *  (earns price C; /N once a day at the N-th row of the day, ! once).
	 * out=f answers f alone ('x the text x), give=f the envelope with f, png=a:b draws a into b as a PNG data URI,
	 *  restyle=a:b answers a, an uploaded image's address, as a new upload redrawn in the STYLES entry named by b,
	 *  raw no envelope, html the row's title and text as a page, ok=STATE / none=STATE the state on success / when nothing
	 *  is found.
	 * A path ending in GZIP sends its data gzipped, as GZIPUtil.unCompress reads it.
	 */
	static final String[] ROUTES = {
		"%user borderUrl=,headiconborder.url@id:.border followNum=#follow@cid:.id fans=#follow@focusId:.id good=+clubmessage.good@cid:.id topicNum=#clubtopic@cid:.id topicCount=+config.value@id:topicQuota topicCount=-clubtopic@cid:.id",
		"%gold goldAmount=+goldin.amount@cid:.id goldAmount=-goldout.amount@cid:.id inAmount=+goldin.amount@cid:.id outAmount=+goldout.amount@cid:.id",
		"%font isbuy=?buyfont@fid:.id@cid:$userId isBuyImport=#buyimport@fid:.id@cid:$userId replyNum=#clubreply@fid:.id",
		"%show @consumer.cid",
		"%msg @consumer.cid checkGood=?clubpraise@mid:.id@cid:$_me collect=?clubcollect@mid:.id@cid:$_me follow=?follow@cid:$_me@focusId:.cid checkReply=?clubreply@mid:.id@cid:$_me fontCount=#clubfont@mid:.id bgUrl=,messagebg.url@id:.bgId",
		"%rep @consumer.cid checkGood=?replypraise@rid:.id@cid:$_me replyName=,consumer.nikename@id:.replyId chat=#clubreply@parentId:.id",
		"%who @consumer.cid isFollow=#follow@cid:$_me@focusId:.cid",
		"%pm sendName=,consumer.nikename@id:.sendId sendIconUrl=,consumer.icon@id:.sendId receiveName=,consumer.nikename@id:.receiveId receiveIconUrl=,consumer.icon@id:.receiveId",
		"%signed get consumer id=$cid none=FAIL",
		"%notify add notifyinteract quiet toId=+clubmessage.cid@id:$mid remark=,clubmessage.content@id:$mid unread=1 amount=1 createtime=$_now deny=RESULT_OPERATED/clubmessage@id:$mid@cid:$cid",
		"%fl headicon=,consumer.icon@id:.cid nikename=,consumer.nikename@id:.cid checkCollect=?flourishcollect@fid:.id@cid:$cid",
		"client/setting/getSettingNewGZIP list setting order=id",
		"client/setting/getSettingById get config id=$id out=value",
		"client/setting/getPreviewSetting get config id=preview out=value",
		"client/setting/oppoBread get config id=oppoBread out=value",
		"client/setting/maxCode get version order=-versionCode out=versionCode",
		"client/setting/getLastVersion get version order=-versionCode",
		"client/history/updateUpgradeNum save version id=$id inc=upgradeNum",
		"client/oaid/content get config id=oaid give=value",
		"client/fonttype/list list fonttype status=1 order=id raw",
		"client/font/typeListByCid list fonttype id<font.type@cid=$cid order=id",
		"client/ad/queryAdInfo list adinfo state=1 adFree=?consumer@id:$cid@vip:2@adFreeEndTime>:$_now adFree=false",
		"client/ad/getNewMainAdListGZIP list mainad location=$location:1 order=id",
		"client/ad/getSignShow list mainad location=8 order=id",
		"client/ad/monitor add admonitor url=$_img",
		"client/ad/error add aderror",
		"adstat.form?method=save add adstat",
		"client/price/list list price order=id",
		"client/consumer/login get consumer phone=$phone password=$password state!=999 %user ok=CLIENT_LOGIN_SUCCESS none=CLIENT_LOGIN_ERROR",
		"client/consumer/loginByThird add consumer deny=CLIENT_LOGIN_ERROR/consumer@wxOpenid:$wxOpenid@state:999 deny=CLIENT_LOGIN_ERROR/consumer@qqOpenid:$qqOpenid@state:999 deny=CLIENT_LOGIN_ERROR/consumer@sinaOpenid:$sinaOpenid@state:999 uniq=wxOpenid:old uniq=qqOpenid:old uniq=sinaOpenid:old state=1 vip=0 %user ok=CLIENT_LOGIN_SUCCESS",
		"client/consumer/register add consumer uniq=phone:CLIENT_REGISTER_PHONE_ERROR uniq=nikename:CLIENT_REGISTER_NIKENAME_ERROR state=1 vip=0 %user ok=CLIENT_REGISTER_SUCCESS",
		"client/consumer/checkPhoneExist get consumer phone=$phone",
		"client/consumer/updatePassword save consumer phone=$phone set=password ok=CLIENT_RESETPASSWORD_SUCCESS none=CLIENT_RESETPASSWORD_ERROR",
		"client/consumer/getListForClient list consumer nikename~=$nikename state!=999 follow=?follow@cid:$cid@focusId:.id",
		"client/consumer/uploadHeadIconNew save consumer id=$id set=icon:$_headicon give=icon",
		"client/consumer/uploadBgImage save consumer id=$id set=bgUrl:$_image give=bgUrl gold=+20!",
		"client/consumer/updateConsumerNickname save consumer id=$id set=nikename uniq=nikename:CONSUMER_NICKNAME_HAVE",
		"client/consumer/update save consumer id=$id set=nikename,sign uniq=nikename:CONSUMER_NICKNAME_HAVE",
		"client/consumer/getConsumerById get consumer id=$cid %user raw",
		"client/consumer/getConsumerInfo get consumer id=$cid %user",
		"client/consumer/synaLimeberry save consumer id=$cid limeberry!=2 set=limeberry:2 none=RESULT_OPERATED",
		"client/consumer/updateAccessInfo save consumer id=$id set=token",
		"client/consumer/getById get consumer id=$id %user follow=?follow@cid:$cid@focusId:.id blacklist=#blacklist@cid:$cid@tid:.id otherBlackList=#blacklist@cid:.id@tid:$cid",
		"client/consumer/bindWx save consumer id=$id set=wxOpenid uniq=wxOpenid:CLIENT_REGISTER_WX_ERROR",
		"client/consumer/bindQQ save consumer id=$id set=qqOpenid uniq=qqOpenid:CLIENT_REGISTER_QQ_ERROR",
		"client/consumer/bindSina save consumer id=$id set=sinaOpenid uniq=sinaOpenid:CLIENT_REGISTER_SINA_ERROR",
		"client/consumer/bindPhone save consumer id=$id set=phone,password uniq=phone:CLIENT_REGISTER_PHONE_ERROR",
		"client/consumer/unBindWx save consumer id=$id set=wxOpenid:",
		"client/consumer/unBindQQ save consumer id=$id set=qqOpenid:",
		"client/consumer/unBindSina save consumer id=$id set=sinaOpenid:",
		"client/consumer/unBindPhone save consumer id=$id set=phone:",
		"client/consumer/logout save consumer id=$id set=state:999",
		"client/consumer/importDataForFontPath add myfont each=fpath fid=,font.id@fontpath:.fpath once=cid,fid",
		"client/consumer/updateHeadiconBorder save consumer id=$id set=border",
		"client/font/querylistByGZIP list font order=-createDate",
		"client/font/getListForSelect list font selected=1 order=-id rand",
		"client/font/queryFontForTypeByGZIP list font type=$type order=-id",
		"client/font/queryFontByCidForTypeByGZIP list font cid=$cid type=$type order=-id",
		"client/font/queryFontByNameGZIP list font name~=$name order=-downcount",
		"client/ad/getRecommentListByGZIP list font isrecommend=1 order=-id",
		"client/history/clientQueryForDayByGZIP list font dayNum=#download@fontpath:.fontpath@createTime:$_today* order=-dayNum,-downcount",
		"client/history/clientQueryForMonthByGZIP list font monthNum=#download@fontpath:.fontpath@createTime:$_month* order=-monthNum,-downcount",
		"client/font/queryFontTopRand list font order=-downcount",
		"client/font/updateDownNumByFontpath add download inc=font.downcount@fontpath:$fontpath",
		"client/history/updateInstallNum add install",
		"client/font/clientQueryFontByPathGZIP get font fontpath=$fontpath",
		"client/font/queryRecommend list font type<font.type@id=$id id!=$id order=-downcount rand",
		"client/font/getFontByFidAndCidForGZIP get font id=$fid %font",
		"client/font/getFontByPathForGZIP get font fontpath=$fontPath %font",
		"client/font/querySxFileGZIP get font id=$id give=sxurl",
		"client/font/updateShare save font fontpath=$fontpath inc=share",
		"client/font/good add fontgood fid=$id uniq=fid,cid inc=font.goods@id:$id",
		"client/font/cancalGood del fontgood fid=$id cid=$cid inc=font.goods@id:.fid",
		"client/font/getListByPraise list font id<fontgood.fid@cid=$cid",
		"client/font/saveConsumerFont add consumerfont state=1 file=$_fontfile out='success",
		"client/font/getConsumerFontByCidAndState list consumerfont cid=$cid state=$state order=-id raw",
		"client/font/queryConsumerListByGZIP list font cid=$cid order=-id",
		"client/font/queryFontForNovelByGZIP list font type=$type order=-id",
		"client/font/getFlourishFontListByCid list font id<myfont.fid@cid=$cid",
		"client/font/getListForBuy list font id<buyfont.fid@cid=$cid name~=$name",
		"client/font/getListByInstall list font id<installfont.fid@cid=$cid name~=$name",
		"client/font/getListByImport list font id<buyimport.fid@cid=$cid name~=$name isBuyImport=#buyimport@fid:.id@cid:$cid",
		"client/font/getListByCid list font cid=$cid order=-id",
		"client/font/compare/save add compare uniq=fid,cid",
		"client/font/compare/list list font id<compare.fid@cid=$cid compareId=,compare.id@fid:.id@cid:$cid",
		"client/font/compare/delete del compare id=$id",
		"client/myfont/getList list myfont cid=$cid @font.fid as=name:fname fname~=$name order=-id",
		"client/myfont/save add myfont uniq=cid,fid",
		"client/myfont/delete del myfont id=$id",
		"client/collect/getList list collect cid=$cid @font.fid as=name:fname order=-id",
		"client/collect/save add collect uniq=cid,fid",
		"client/collect/exits get collect cid=$cid fid=$fid",
		"client/collect/delete del collect id=$id",
		"client/collect/delete/fcid del collect cid=$cid fid=$fid",
		"client/installfont/save add installfont uniq=fid,cid",
		"client/installfont/delete del installfont fid=$fid cid=$cid",
		"client/buy/font/buy add buyfont uniq=cid,fid:RESULT_PROCESS_ERROR gold=-10:fid",
		"client/buy/fontimport/buy add buyimport uniq=cid,fid:RESULT_PROCESS_ERROR gold=-5:fid",
		"client/search/listGZIP list hotword kind=font pick=word",
		"client/imageshow/queryWelcomeByGZIP list imageshow order=-id %show",
		"client/imageshow/recommentByGZIP list imageshow recomment=1 order=-id %show",
		"client/imageshow/new list imageshow order=-id %show",
		"client/imageshow/newByGZIP list imageshow order=-id %show",
		"client/imageshow/fontByGZIP list imageshow order=-num,-id %show",
		"client/imageshow/rankingByGZIP list imageshow order=-num %show",
		"client/imageshow/getListForFollow list imageshow cid<follow.focusId@cid=$cid order=-id %show",
		"client/imageshow/getListGZIP list imageshow cid=$cid order=-id %show",
		"client/imageshow/getListForGood list imageshow id<imagepraise.sid@cid=$cid %show",
		"client/imageshow/view get imageshow id=$id %show raw",
		"client/imageshow/good add imagepraise uniq=sid,cid inc=imageshow.num@id:$sid",
		"client/imageshow/cancalGood del imagepraise sid=$sid cid=$cid inc=imageshow.num@id:.sid",
		"client/imageshow/delete del imageshow id=$id",
		"client/imageshow/upload add imageshow dir=$_file num=0 recomment=0 fid=,font.id@fontpath:$fontpath fontName=,font.name@fontpath:$fontpath gold=+17! empty=RESULT_PROCESS_ERROR",
		"client/imageshow/fontpathByGZIP list imageshow fontpath=$fontpath id!=$id order=-id %show",
		"client/imageshow/getListByFontIdRandomList list imageshow fid=$fid order=-id rand %show",
		"client/imageshow/fontpathByGood list imageshow fontpath=$fontpath order=-num %show",
		"client/message/listForClient list message order=-isTop,-id",
		"client/notifyconsumer/getByCid get notifyconsumer cid=$cid unread=1",
		"client/notifyconsumer/read save notifyconsumer id=$id set=unread:0",
		"client/notifyinteract/list list notifyinteract toId=$cid order=-id @consumer.cid",
		"client/notifyrole/list list notifyrole flag=!notifyflag@nid:.id@cid:$cid@flag:false order=id",
		"client/notifyrole/update del notifyflag cid=$cid nid=$nid ; add notifyflag",
		"client/orders/create add orders code=$_code orderid=$_code state=wzf createDate=$_now fname=,font.name@id:$fid fontpath=,font.fontpath@id:$fid give=code",
		"client/orders/create?type=qm add orders code=$_code orderid=$_code state=wzf createDate=$_now fname=,signtype.name@id:$fid fontpath=$remark give=code",
		"client/orders/create?type=dzqm add orders code=$_code orderid=$_code state=wzf createDate=$_now fname=,signexample.title@id:$fid fontpath=$remark give=code",
		"client/orders/create?type=ad_free add orders code=$_code orderid=$_code state=wzf createDate=$_now fname=,price.name@id:$fid fontpath=,price.name@id:$fid give=code",
		"client/orders/getWxpaySignInfo get orders code=$code userId=$userId state=wzf as='wx0000000000000000:appid,'1900000000:partnerid,'Sign=WXPay:package,code:prepayid,code:noncestr,createDate:timestamp,code:sign",
		"client/orders/getAlipaySignInfo get orders code=$code userId=$userId state=wzf give=code",
		"client/orders/getPayState get orders code=$code userId=$userId state=yzf",
		"client/orders/getListByUserId list orders userId=$userId order=-id",
		"client/orders/getSignList list orders userId=$userId type~=qm state=yzf order=-id",
		"client/signdemo/list list signdemo type=$type order=id",
		"client/signdemo/demo list signtype data=[signdemo@type:.id order=id",
		"client/signdemo/getById get signdemo id=$id png=name:content",
		"client/signexample/list list signexample state=1 order=id",
		"client/signexample/id get signexample id=$id",
		"client/sign/list list sign type=$type order=id",
		"client/sign/create get orders code=$code state=yzf png=remark:sign give=sign none=FAIL",
		"client/signorders/list list signorders recomment=$recomment stype=$queryType order=-id",
		"client/handwrite/create add handwrite code=$_code state=2 num=0 sumcount=1 createDate=$_now give=code",
		"client/handwrite/getListByCid list handwrite cid=$cid order=-id",
		"client/handwrite/delete del handwrite id=$id",
		"client/handwrite/update save handwrite id=$id set=name,content",
		"client/handwrite/getByCode get handwrite code=$code",
		"client/handwrite/uploadHandWirte save handwrite id=$id set=path:$_handwritefile,state:1,uploadDate:$_now inc=num",
		"client/handwrite/reset save handwrite id=$id set=state:4",
		"client/handwrite/list list handwrite state=3 order=-id @consumer.cid",
		"client/follow/save %signed ; add follow uniq=cid,focusId",
		"client/follow/delete del follow cid=$cid focusId=$focusId",
		"client/follow/listForFans list follow focusId=$focusId %who order=-id",
		"client/follow/queryForFans list follow focusId=$focusId %who nikename~=$nikename order=-id",
		"client/follow/listForFollow list follow id<follow.id@cid=$cid @consumer.focusId as=focusId:cid isFollow=#follow@cid:$_me@focusId:.cid order=-id",
		"client/follow/queryForFollow list follow id<follow.id@cid=$cid @consumer.focusId as=focusId:cid isFollow=#follow@cid:$_me@focusId:.cid nikename~=$nikename order=-id",
		"client/follow/mutual get follow cid=$cid focusId=$focusId cid<follow.focusId@cid=$focusId",
		"client/blacklist/save %signed ; add blacklist uniq=cid,tid",
		"client/blacklist/remove del blacklist cid=$cid tid=$tid",
		"client/blacklist/list list blacklist cid=$cid @consumer.tid order=-id",
		"client/reportclient/save %signed ; add reportclient uniq=cid,tid",
		"client/club/message/save %signed ; add clubmessage type=$zone bgId=$bgid kind=1 good=0 reply=0 reading=0 isTop=0 gold=+18! %msg",
		"client/club/message/saveSignShow %signed ; add clubmessage kind=2 type=0 hideState=1 good=0 reply=0 reading=0 isTop=0 %msg",
		"client/club/message/saveDesignHeadicon %signed ; add clubmessage kind=3 type=0 hideState=1 good=0 reply=0 reading=0 isTop=0 %msg",
		"client/club/messageimage/upload add clubmessageimage mid=$id url=$_files each=url as=url:iconUrl cid=+clubmessage.cid@id:$id empty=RESULT_PROCESS_ERROR ; save clubmessage id=$id set=imgUrl:$_gallery %msg",
		"client/club/font/upload add clubfont url=$_files name=$_filenames each=url,name downCount=0",
		"client/club/messageimage/list list clubmessageimage cid=$cid order=-id",
		"client/club/message/listByRecomment list clubmessage hideState!=2 order=-isTop,-id %msg",
		"client/club/message/listByRandom list clubmessage hideState!=2 order=-id rand %msg",
		"client/club/message/listByFollow list clubmessage cid<follow.focusId@cid=$cid hideState!=2 order=-id %msg",
		"client/club/message/listByZone list clubmessage type=$zone hideState!=2 order1=-good,-id order=-id %msg",
		"client/club/message/listBySignShow list clubmessage kind=2 hideState!=2 order=-good,-id %msg",
		"client/club/message/listBySignShowNew list clubmessage kind=2 hideState!=2 order=-id %msg",
		"client/club/message/listByCollect list clubmessage id<clubcollect.mid@cid=$cid order=-id %msg",
		"client/club/message/listByGood list clubmessage id<clubpraise.mid@cid=$cid order=-id %msg",
		"client/club/message/getListByCid list clubmessage cid=$cid kind=$type hideState=$hideState order=-cidTop,-id %msg",
		"client/club/message/listByQuery list clubmessage content~=$name hideState!=2 order=-id %msg",
		"client/club/message/listByTopic list clubmessage topic*=$tid hideState!=2 order1=-good,-id order=-id %msg",
		"client/club/message/getById get clubmessage id=$id now %msg",
		"client/club/message/updateReading save clubmessage id=$id inc=reading",
		"client/club/message/updateBgImage save clubmessage id=$id set=bgId",
		"client/club/message/updateHideState save clubmessage id=$id set=hideState",
		"client/club/message/updateCandition save clubmessage id=$mid set=fontCandition:$candition",
		"client/club/message/delete del clubmessage id=$id",
		"client/club/message/syna save clubmessage id=$id set=limeberry:2",
		"client/club/message/top save clubmessage id=$id cid=$cid set=cidTop:1",
		"client/club/message/untop save clubmessage id=$id set=cidTop:0",
		"client/club/message/topSize count messagetop",
		"client/club/message/addTop add messagetop uniq=mid gold=-6:mid ; count messagetop",
		"client/club/messagepraise/add %signed ; add clubpraise uniq=mid,cid inc=clubmessage.good@id:$mid gold=+14/5 ; %notify type=1",
		"client/club/messagepraise/delete del clubpraise mid=$mid cid=$cid inc=clubmessage.good@id:.mid",
		"client/club/messagepraise/mid list clubpraise mid=$mid order=-id %who",
		"client/club/collect/save %signed ; add clubcollect uniq=mid,cid ; %notify type=5",
		"client/club/collect/delete del clubcollect mid=$mid cid=$cid",
		"client/club/collect/mid list clubcollect mid=$mid order=-id %who",
		"client/club/font/listByMid list clubfont mid=$mid",
		"client/club/font/download/count count clubfontdown cid=$cid day=$_today",
		"client/club/font/download/save add clubfontdown day=$_today inc=clubfont.downCount@id:$cfid",
		"client/club/messagetype/list list clubmessagetype state=1 order=sort",
		"client/club/messagebg/list list messagebg state=1 bgid=#buybg@bgid:.id@cid:$cid order=id",
		"client/club/messagebg/buylist list messagebg id<buybg.bgid@cid=$cid order=id",
		"client/buy/clubmessagebg/buy add buybg uniq=cid,bgid:RESULT_PROCESS_ERROR gold=-28:bgid",
		"client/club/reply/save %signed ; add clubreply good=0 isTop=0 parentId=$parentId:0 inc=clubmessage.reply@id:$mid gold=+15/3 deny=CLIENT_LOCK/consumer@id:$cid@state:2 %rep ; %notify type=2",
		"client/club/reply/save/font %signed ; add clubreply fid=$mid mid=0 good=0 isTop=0 parentId=0 gold=+15/3 deny=CLIENT_LOCK/consumer@id:$cid@state:2 %rep",
		"client/club/replyimage/upload save clubreply id=$id set=imgUrl:$_gallery give=imgUrl",
		"client/club/reply/listByMid list clubreply mid=$mid parentId=0 order1=-isTop,-good,-id order=-isTop,-id wrap %rep",
		"client/club/reply/listByFid list clubreply fid=$fid order1=-good,-id order=-id wrap %rep",
		"client/club/reply/listByParentId list clubreply parentId=$rid order1=-good,-id order=id wrap %rep",
		"client/club/reply/getById get clubreply id=$id %rep",
		"client/club/reply/delete del clubreply id=$id inc=clubmessage.reply@id:.mid",
		"client/club/reply/listByCid list clubreply cid=$cid order=-id wrap title=,clubmessage.content@id:.mid %rep",
		"client/club/reply/listChatByCid list clubreply replyId=$cid order=-id wrap title=,clubmessage.content@id:.mid %rep",
		"client/club/replypraise/add %signed ; add replypraise uniq=rid,cid inc=clubreply.good@id:$rid",
		"client/club/replypraise/delete del replypraise rid=$rid cid=$cid inc=clubreply.good@id:.rid",
		"client/club/replypraise/rid list replypraise rid=$rid order=-id %who",
		"client/club/reply/top save clubreply id=$id set=isTop:1",
		"client/club/reply/untop save clubreply id=$id set=isTop:0",
		"client/club/topic/save %signed ; add clubtopic state=1 recomment=1 uniq=name uniq=cid:RESULT_ENOUGH_ERROR:3 give=id",
		"client/club/topic/saveAndUpload %signed ; add clubtopic state=1 recomment=1 bgUrl=$_files uniq=name uniq=cid:RESULT_ENOUGH_ERROR:3 give=id",
		"client/club/topic/update save clubtopic id=$id set=name,remark,updateTime:$_now give=id",
		"client/club/topic/updateAndUpload save clubtopic id=$id set=name,remark,bgUrl:$_files,updateTime:$_now give=id",
		"client/club/topic/list list clubtopic state=1 amount=#jointopic@tid:.id order=-amount,-id",
		"client/club/topic/listByParam list clubtopic cid=$cid order=-id",
		"client/club/jointopic/getList list clubtopic id<jointopic.tid@cid=$cid name~=$name",
		"client/club/topic/query list clubtopic name~=$name state=1",
		"client/club/topic/getInfo get clubtopic id=$id @consumer.cid isJoin=?jointopic@tid:.id@cid:$cid amount=#jointopic@tid:.id",
		"client/club/jointopic/save %signed ; add jointopic uniq=tid,cid",
		"client/club/jointopic/delete del jointopic tid=$tid cid=$cid",
		"client/club/clubrecommentapply/save %signed ; add topicapply uniq=tid",
		"client/club/topic/listForCreate list clubtopic cid=$cid state=$state amount=#jointopic@tid:.id order=-id",
		"client/club/topic/listForCand list clubtopic name~=$name state=1",
		"client/club/jointopic/getListByCid list clubtopic id<jointopic.tid@cid=$cid amount=#jointopic@tid:.id",
		"client/club/fontauthorapply/save %signed ; add fontauthorapply state=1",
		"client/club/fontauthorapply/getNewInfo get fontauthorapply cid=$cid order=-id",
		"client/club/report/save get consumer id=$consumerId none=FAIL ; add report uniq=targetId,type,consumerId",
		"client/privatemessage/list list privatemessage cid=$cid order=-id group=fid as=id:contactId sendName=,consumer.nikename@id:.fid sendIconUrl=,consumer.icon@id:.fid vip=+consumer.vip@id:.fid unread=#privatemessage@cid:.cid@fid:.fid@unread:1",
		"client/privatemessage/detailed save privatemessage cid=$cid fid=$fid id>=$id set=unread:0 none=SUCCESS ; list privatemessage cid=$cid fid=$fid id>=$id order=id %pm",
		"client/privatemessage/sendText %signed ; add privatemessage cid=$fid fid=$cid sendId=$cid receiveId=$fid type=1 unread=1 topState=1 notifyState=1 sendTime=$_now deny=CLIENT_IN_BLACKLIST/blacklist@cid:$fid@tid:$cid ; add privatemessage sendId=$cid receiveId=$fid type=1 unread=0 topState=1 notifyState=1 sendTime=$_now %pm",
		"client/privatemessage/sendImage %signed ; add privatemessage cid=$fid fid=$cid sendId=$cid receiveId=$fid type=2 content=$_image unread=1 topState=1 notifyState=1 sendTime=$_now deny=CLIENT_IN_BLACKLIST/blacklist@cid:$fid@tid:$cid ; add privatemessage sendId=$cid receiveId=$fid type=2 content=$_image unread=0 topState=1 notifyState=1 sendTime=$_now %pm",
		"client/privatemessage/delete del privatemessage id=$id",
		"client/privatemessage/read save privatemessage cid=$cid fid=$fid set=unread:0",
		"client/privatemessage/deleteForClient del privatemessage cid=$cid fid=$fid",
		"client/privatemessage/unread count privatemessage cid=$cid unread=1",
		"client/privatemessage/online save consumer id=$cid set=online:1",
		"client/privatemessage/offline save consumer id=$cid set=online:0",
		"client/privatemessagecontact/top save privatemessage id=$id set=topState:$state",
		"client/privatemessagecontact/notify save privatemessage id=$id set=notifyState:$state",
		"client/headiconborder/listByCid list headiconborder state=1 buy=#buyborder@bid:.id@cid:$cid order=id",
		"client/buy/border/buy add buyborder uniq=cid,bid:RESULT_PROCESS_ERROR gold=-4:bid",
		"client/clubmessageimage/saveMoreFile add consumerheadicon url=$_files#0 bgUrl=$_files#1",
		"client/clubmessageimage/updateMoreFile save consumerheadicon id=$id set=content,url:$_files#0,bgUrl:$_files#1",
		"client/clubmessageimage/list list consumerheadicon cid=$cid order=-id",
		"client/clubmessageimage/delete del consumerheadicon id=$id",
		"client/clubmessageimage/list/demo list consumerheadicon id<clubmessage.ext1@kind=3 mid=,clubmessage.id@ext1:.id@kind:3 @consumer.cid order=-id rand",
		"client/account/goldInfo get consumer id=$cid %gold",
		"client/account/taskInfo get consumer id=$cid %gold videoCount=#video@cid:.id@day:$_today newman=#gift@cid:.id signinCount=#signin@cid:.id@day:$_today goodCount=#clubpraise@cid:.id@createTime:$_today* replyCount=#clubreply@cid:.id@createTime:$_today* dayTask=,goldin.type@cid:.id@createTime:$_today* challengeTask=,goldin.type@cid:.id",
		"client/signin/list list signin cid=$cid order=id wrap isSignin=?signin@cid:$cid@day:$_today",
		"client/signin/signin add signin day=$_today signTime=$_now uniq=cid,day gold=+1 give=day",
		"client/gift/newman add gift uniq=cid gold=+3",
		"client/video/play add video day=$_today uniq=cid,day:RESULT_OPERATED:@33 gold=+2",
		"client/goldinorders/list list goldin cid=$cid order=-id",
		"client/goldoutorders/list list goldout cid=$cid order=-id content=*videowallpaper@id:.targetId",
		"client/taskrecomment/save add taskrecomment type=$type:1 uniq=cid,type:RESULT_ENOUGH_ERROR url=$_files state=1",
		"client/videowallpaper/main list vwtype order=id",
		"client/videowallpaper/type list videowallpaper typeId=$typeId",
		"client/videowallpaper/query list videowallpaper _~=$word",
		"client/videowallpaper/hot list hotword kind=video pick=word",
		"client/videowallpapercollect/save add vwcollect uniq=cid,vwid",
		"client/videowallpapercollect/isHave get vwcollect cid=$cid vwid=$vwid",
		"client/videowallpapercollect/delete del vwcollect cid=$cid vwid=$vwid",
		"client/videowallpapercollect/list list vwcollect cid=$cid order=-id content=*videowallpaper@id:.vwid",
		"client/buy/videowallpaper/buy add buyvw uniq=cid,vwid:RESULT_PROCESS_ERROR gold=-13:vwid",
		"client/buy/videowallpaper/checkBuy get buyvw cid=$cid vwid=$vwid",
		"client/buy/videowallpaper/list list buyvw cid=$cid order=-id content=*videowallpaper@id:.vwid",
		"client/bell/main get bellhome id=1 banner=[bellbanner type=[belltype",
		"client/bell/type list bell typeId=$typeId p0",
		"client/bell/banner list bell bannerId=$targetId p0",
		"client/bell/hot list hotword kind=bell pick=word",
		"client/bell/query list bell _~=$word p0",
		"client/flourish/save add flourish url=$_image icon=$_image recomment=0 give=id",
		"client/flourish/list list flourish cid=$cid order=-id",
		"client/flourish/share/list list flourish recomment=1 order=-id %fl",
		"client/flourish/delete del flourish id=$id",
		"client/flourish/imageedit/list list flourish recomment=1 order=-id",
		"client/flourish/collect/list list flourish id<flourishcollect.fid@cid=$cid order=-id %fl",
		"client/flourishsellapply/save add flourishapply uniq=fid",
		"client/flourishcollect/save add flourishcollect uniq=fid,cid",
		"client/flourishcollect/delete del flourishcollect fid=$fid cid=$cid",
		"client/pastercollect/save add pastercollect uniq=cid,pid",
		"client/pastercollect/remove del pastercollect cid=$cid pid=$pid",
		"client/aiimagedemo/list list aiimagedemo state=1 order=id",
		"client/aicreaterecord/upload add aicreate url=$_imgUrl style=,aiimagedemo.name@id:$exampleId restyle=url:style give=url",
		"client/imagedownload/save add imagedownload",
		"feedback.form?method=listBySign list feedback sign=$sign id>=$id order=id raw",
		"client/feedback/save add feedback type=1 fbTime=$_now",
		"files/* file",
		"upload/* file",
		"preview/* ttf font fontpath=$name",
		"download/* ttf font fontpath=$name",
		"clubfont/* ttf font name=$name",
		"*.html get page id=$name html",
	};
	static final Set<String> OPTS = new HashSet<>(Arrays.asList("ps", "out", "give", "set", "uniq", "deny", "empty", "each", "once", "inc", "gold", "as", "group", "pick", "png", "restyle", "ok", "none"));
	/** The AI styles by the name of their aiimagedemo row, each a plain image operation: 水彩 pale washes, 素描 pencil lines (grey, edges, inverted). */
	static final Map<String, BufferedImageOp[]> STYLES = Map.of(
			"水彩", new BufferedImageOp[]{new RescaleOp(0.5f, 128, null)},
			"素描", new BufferedImageOp[]{new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null),
					new ConvolveOp(new Kernel(3, 3, new float[]{-1, -1, -1, -1, 8, -1, -1, -1, -1})), new RescaleOp(-1, 255, null)});
	static final String KINDS = "#?!+-,*[";
	static final Pattern GOLD = Pattern.compile("([+-])(\\d+)(?::(\\w+))?(?:/(\\d+))?(!)?");
	static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

	private final HttpServer http;
	private final String base;
	/**
	 * Every table lives only in this map, filled from seed.json at start. Nothing is written back,
	 * so rows that are added or changed are lost once the process stops, unlike a server backed by
	 * a database.
	 */
	private final Map<String, List<JSONObject>> db = new HashMap<>();
	private final Map<String, List<String[]>> routes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private long seq = 100000;
	private boolean ok;

	private StubServer(int port) throws IOException {
		// Listens on the loopback address only, so just this machine can reach it. A port of 0
		// lets the system pick a free port, which getPort then reports.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + getPort() + "/";
		String seed = new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), UTF_8);
		JSONObject tables = JSON.parseObject(seed.replace("${base}", base));
		for (String t : tables.keySet()) {
			for (Object row : tables.getJSONArray(t)) table(t).add((JSONObject) row);
		}
		Map<String, String> macros = new HashMap<>();
		for (String r : ROUTES) {
			for (Map.Entry<String, String> m : macros.entrySet()) r = r.replace(m.getKey(), m.getValue());
			String[] a = r.split(" ", 2);
			List<String[]> steps = new ArrayList<>();
			for (String s : a[1].split(" ; ")) steps.add((a[0] + " " + s).split(" "));
			if (a[0].startsWith("%")) macros.put(a[0], a[1]);
			else routes.put(a[0], steps);
		}
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** For tests only: marks the unpaid order with this id or code paid and hands over what it bought. */
	public synchronized boolean markPaid(Object order) {
		// No payment service ever reports back here. An order stays in state wzf, and nothing it
		// bought is granted, until a test calls this method.
		for (JSONObject o : table("orders")) {
			if (!"wzf".equals(o.getString("state")) || !str(o, "id").equals(order.toString()) && !str(o, "code").equals(order.toString())) continue;
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), type = str(o, "type");
			JSONObject price = find("price", "id", str(o, "fid")), r = new JSONObject(true);
			o.put("state", "yzf");
			o.put("payDate", now);
			r.put("id", ++seq);
			r.put("cid", o.get("userId"));
			r.put("fid", o.get("fid"));
			r.put("createTime", now);
			if (type.equals("zt")) table("buyfont").add(r);
			if (type.equals("cz") && price != null) {
				r.put("amount", price.get("price"));
				r.put("typeName", price.get("name"));
				table("goldin").add(r);
			}
			JSONObject c = find("consumer", "id", str(o, "userId"));
			if (type.equals("ad_free") && c != null && price != null) {
				Calendar end = Calendar.getInstance();
				end.add(Calendar.MONTH, price.getIntValue("num"));
				c.put("vip", 2);
				c.put("adFreeEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
			}
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start(Integer.parseInt(System.getProperty("bribero.port", "8686")));
		System.out.println("Server stand-in on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		// Read as sent: some URLConfig addresses start "//" (URI would take "client" for a host),
		// and some carry "&type=N" right after the path, with no '?'.
		String path = ex.getRequestURI().toString().replaceFirst("^/+", "");
		int q = path.indexOf('?');
		if (q >= 0) {
			parse(path.substring(q + 1), p);
			path = path.substring(0, q);
		}
		int amp = path.indexOf('&');
		if (amp >= 0) {
			parse(path.substring(amp + 1), p);
			path = path.substring(0, amp);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		Object out = null;
		synchronized (this) {
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8), p);
			else if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
			List<String[]> route = routes.getOrDefault(path + "?method=" + p.get("method"), routes.getOrDefault(path + "?type=" + p.get("type"), routes.get(path)));
			int slash = path.indexOf('/');
			if (route == null && slash > 0) {
				route = routes.get(path.substring(0, slash) + "/*");
				// Image addresses may carry a style suffix such as "@!icon".
				p.put("name", URLDecoder.decode(path.substring(slash + 1), "UTF-8").replaceFirst("@!.*$", ""));
			}
			if (route == null && path.endsWith(".html")) {
				route = routes.get("*.html");
				p.put("name", path);
			}
			Date now = new Date();
			p.put("_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
			p.put("_today", p.get("_now").substring(0, 10));
			p.put("_month", p.get("_now").substring(0, 7));
			// The order code is built here from the clock and the shared sequence; no payment
			// service issues it.
			p.put("_code", "BR" + now.getTime() + ++seq);
			p.put("_me", p.getOrDefault("currentId", p.getOrDefault("clientId", p.getOrDefault("cid", p.get("userId")))));
			try {
				for (int i = 0; route != null && i < route.size() && (i == 0 || ok); i++) {
					Object o = run(route.get(i), p);
					if (!Arrays.asList(route.get(i)).contains("quiet")) out = o;
				}
			} catch (RuntimeException e) {
				// The JDK server drops the connection without a word; say why.
				e.printStackTrace();
				throw e;
			}
		}
		byte[] b = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html;charset=UTF-8" : out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private Object run(String[] a, Map<String, String> p) throws IOException {
		String op = a[1];
		ok = true;
		if (op.equals("file")) return file(p.get("name"));
		String asked = p.get("name");
		if (op.equals("ttf")) p.put("name", asked.replaceFirst("(_preview|_icon)?\\.(ttf|zip|apk)$", ""));
		List<JSONObject> t = table(a[2]);
		if (op.equals("add")) return add(a, p, t);
		List<JSONObject> hit = filter(op.matches("save|del") ? t : view(a, p, t), a, p, op.equals("list"));
		switch (op) {
			case "list":
				return list(a, p, page(a, p, hit));
			case "count":
				return answer(a, state(a, "ok"), hit.size());
			case "ttf":
				if (hit.isEmpty()) return null;
				byte[] ttf = file(asked.endsWith(".apk") ? "bribero.apk" : hit.get(0).getString("file"));
				if (ttf == null || !asked.endsWith(".zip")) return ttf;
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(zip)) {
					z.putNextEntry(new ZipEntry(p.get("name") + ".ttf"));
					z.write(ttf);
				}
				return zip.toByteArray();
			case "del":
				t.removeIf(r -> hit.stream().anyMatch(h -> h == r));
				inc(a, p, hit, -1);
				return answer(a, state(a, "ok"), null);
			default:
				if (hit.isEmpty()) return answer(a, state(a, "none"), null);
				p.remove("page");
				if (op.equals("get")) return result(a, p, page(a, p, hit).get(0));
				String refused = check(a, p, t, new JSONObject(new HashMap<String, Object>(p)), hit);
				if (refused != null) return refused;
				for (JSONObject r : hit) {
					for (String s : split(opt(a, "set"))) {
						String[] kv = s.split(":", 2);
						if (kv.length > 1 || p.containsKey(s)) r.put(kv[0], num(kv.length > 1 ? value(kv[1], p) : p.get(s)));
					}
				}
				inc(a, p, hit, 1);
				gold(a, p, true);
				return result(a, p, hit.get(0));
		}
	}

	/** A row from the params and the route's assignments (one per part with each=), stored unless refused. */
	private String add(String[] a, Map<String, String> p, List<JSONObject> t) throws IOException {
		JSONObject row = new JSONObject(true);
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().startsWith("_")) row.put(e.getKey(), num(e.getValue()));
		}
		for (int i = 3; i < a.length; i++) {
			int eq = a[i].indexOf('=');
			if (eq > 0 && !reserved(a[i], eq)) row.put(a[i].substring(0, eq), num(value(a[i].substring(eq + 1), p)));
		}
		List<JSONObject> rows = new ArrayList<>();
		String[] each = split(opt(a, "each"));
		String[][] parts = new String[each.length][];
		for (int j = 0; j < each.length; j++) parts[j] = row.getString(each[j]) == null ? new String[0] : row.getString(each[j]).split("[#,]");
		for (int i = 0; i < (each.length == 0 ? 1 : parts[0].length); i++) {
			JSONObject r = row.clone();
			for (int j = 0; j < each.length; j++) r.put(each[j], i < parts[j].length ? num(parts[j][i]) : null);
			for (String s : split(opt(a, "as"))) r.put(s.split(":")[1], r.get(s.split(":")[0]));
			derive(a, p, r);
			rows.add(r);
		}
		if (rows.isEmpty()) return answer(a, ResponseState.CLIENT_NONE, null);
		String refused = check(a, p, t, rows.get(0), Collections.emptyList());
		if (refused != null) return refused;
		String[] once = split(opt(a, "once"));
		for (JSONObject r : rows) {
			if (t.stream().anyMatch(o -> once.length > 0 && Arrays.stream(once).allMatch(f -> str(o, f).equals(str(r, f))))) continue;
			r.put("id", ++seq);
			r.putIfAbsent("createTime", p.get("_now"));
			t.add(r);
		}
		inc(a, p, rows, 1);
		gold(a, p, true);
		return result(a, p, rows.get(0));
	}

	/** uniq and deny in the route's order, an empty upload, then a gold price: the refusal's answer, or null. */
	private String check(String[] a, Map<String, String> p, List<JSONObject> t, JSONObject row, List<JSONObject> self) throws IOException {
		for (int i = 3; i < a.length; i++) {
			if (a[i].startsWith("deny=")) {
				String[] d = a[i].substring(5).split("/"), c = d[1].split("@");
				if (!match(table(c[0]), c, p, row).isEmpty()) return answer(a, ResponseState.valueOf(d[0]), null);
			}
			if (!a[i].startsWith("uniq=")) continue;
			String[] u = a[i].substring(5).split(":");
			List<JSONObject> same = new ArrayList<>();
			for (JSONObject r : t) {
				boolean eq = !self.contains(r);
				for (String f : u[0].split(",")) eq &= !"".equals(row.getString(f)) && row.get(f) != null && row.getString(f).equals(str(r, f));
				if (eq) same.add(r);
			}
			if (same.size() < (u.length > 2 ? Integer.parseInt(u[2].startsWith("@") ? find("setting", "id", u[2].substring(1)).getString("remark") : u[2]) : 1)) continue;
			if (u.length > 1 && u[1].equals("old")) return result(a, p, same.get(0));
			return answer(a, ResponseState.valueOf(u.length > 1 ? u[1] : "RESULT_OPERATED"), null);
		}
		if (opt(a, "empty") != null && p.containsKey("_empty")) return answer(a, ResponseState.valueOf(opt(a, "empty")), null);
		return gold(a, p, false) ? null : answer(a, ResponseState.RESULT_ENOUGH_ERROR, null);
	}

	/** gold=-C charges price C to $cid (false when the balance is short); gold=+C grants it, as the route says. */
	private boolean gold(String[] a, Map<String, String> p, boolean grant) {
		String g = opt(a, "gold");
		if (g == null || (g.charAt(0) == '+') != grant) return true;
		Matcher m = GOLD.matcher(g);
		m.matches();
		String cid = p.getOrDefault("cid", p.get("id")), today = "createTime:" + p.get("_today") + "*";
		JSONObject price = find("price", "code", m.group(2));
		long amount = price == null ? 0 : price.getLongValue("price");
		if (!grant && sum("goldin", cid) - sum("goldout", cid) < amount) return false;
		String[] mine = {"", "cid:" + cid, "type:" + m.group(2)}, day = {"", "cid:" + cid, "type:" + m.group(2), today};
		if (m.group(5) != null && !match(table("goldin"), mine, p, null).isEmpty()) return true;
		if (m.group(4) != null && (!match(table("goldin"), day, p, null).isEmpty()
				|| match(table(a[2]), new String[]{"", "cid:" + cid, today}, p, null).size() < Integer.parseInt(m.group(4)))) return true;
		JSONObject r = new JSONObject(true);
		r.put("id", ++seq);
		r.put("cid", num(cid));
		r.put("amount", amount);
		r.put("type", num(m.group(2)));
		r.put("typeName", price == null ? null : price.get("name"));
		r.put("targetId", m.group(3) == null ? null : num(p.get(m.group(3))));
		r.put("createTime", p.get("_now"));
		table(grant ? "goldin" : "goldout").add(r);
		return true;
	}

	private long sum(String table, String cid) {
		long s = 0;
		for (JSONObject r : table(table)) {
			if (str(r, "cid").equals(cid)) s += r.getLongValue("amount");
		}
		return s;
	}

	private String list(String[] a, Map<String, String> p, List<JSONObject> rows) throws IOException {
		Object data = rows;
		String pick = opt(a, "pick");
		if (pick != null) {
			JSONArray w = new JSONArray();
			for (JSONObject r : rows) w.add(r.get(pick));
			data = w;
		}
		if (Arrays.asList(a).contains("wrap")) {
			JSONObject w = new JSONObject(true);
			w.put("sysTime", System.currentTimeMillis());
			w.put("list", rows);
			derive(a, p, w);
			data = w;
		}
		return answer(a, state(a, "ok"), data);
	}

	/** The answer for one row: shaped as listed, then png=, out=, give=. */
	private String result(String[] a, Map<String, String> p, JSONObject row) throws IOException {
		row = shape(a, p, row);
		if (Arrays.asList(a).contains("now")) row.put("sysTime", System.currentTimeMillis());
		String png = opt(a, "png"), out = opt(a, "out"), data = opt(a, "give"), restyle = opt(a, "restyle");
		if (png != null) row.put(png.split(":")[1], png(row.getString(png.split(":")[0])));
		if (restyle != null) row.put(restyle.split(":")[0], restyle(row.getString(restyle.split(":")[0]), row.getString(restyle.split(":")[1])));
		if (Arrays.asList(a).contains("html")) return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + row.get("title")
				+ "</title></head><body><h1>" + row.get("title") + "</h1><p>" + row.get("text") + "</p></body></html>";
		if (out != null) return out.startsWith("'") ? out.substring(1) : row.getString(out);
		return answer(a, state(a, "ok"), data != null ? row.get(data) : row);
	}

	private List<JSONObject> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private JSONObject find(String table, String field, String value) {
		for (JSONObject r : table(table)) {
			if (str(r, field).equals(value)) return r;
		}
		return null;
	}

	private List<JSONObject> view(String[] a, Map<String, String> p, List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows) out.add(shape(a, p, r));
		return out;
	}

	/** A copy of the row as answered: joined, copied, derived. */
	private JSONObject shape(String[] a, Map<String, String> p, JSONObject row) {
		JSONObject c = row.clone();
		for (String o : a) {
			JSONObject j = o.startsWith("@") ? find(o.substring(1).split("\\.")[0], "id", str(c, o.split("\\.")[1])) : null;
			if (j != null) j.forEach(c::putIfAbsent);
		}
		for (String s : split(opt(a, "as"))) c.put(s.split(":")[1], s.startsWith("'") ? s.split(":")[0].substring(1) : c.get(s.split(":")[0]));
		derive(a, p, c);
		return c;
	}

	private void derive(String[] a, Map<String, String> p, JSONObject row) {
		for (int i = 3; i < a.length; i++) {
			int eq = a[i].indexOf('=');
			if (eq < 1 || eq + 1 >= a[i].length() || KINDS.indexOf(a[i].charAt(eq + 1)) < 0 || keyword(a[i].substring(0, eq))) continue;
			String f = a[i].substring(0, eq);
			char k = a[i].charAt(eq + 1);
			String[] c = a[i].substring(eq + 2).split("@"), th = c[0].split("\\.");
			String h = th.length > 1 ? th[1] : "id";
			List<JSONObject> m = match(table(th[0]), c, p, row);
			long s = 0;
			Set<String> v = new LinkedHashSet<>();
			for (JSONObject r : m) {
				s += k == '+' || k == '-' ? (th.length > 1 ? r.getLongValue(h) : 1) : 0;
				if (r.get(h) != null) v.add(str(r, h));
			}
			row.put(f, k == '#' ? (Object) m.size() : k == '?' || k == '!' ? (Object) (m.isEmpty() == (k == '!'))
					: k == '+' ? (Object) s : k == '-' ? (Object) (row.getLongValue(f) - s) : k == ',' ? String.join(",", v)
					: k == '*' ? (m.isEmpty() ? null : m.get(0).toJSONString()) : view(new String[0], p, m));
		}
	}

	/** The rows of t matching every g:v after c[0]; v: .x the row's field x, $param or a literal, * ending a prefix. */
	private List<JSONObject> match(List<JSONObject> t, String[] c, Map<String, String> p, JSONObject row) {
		List<JSONObject> m = new ArrayList<>();
		next:
		for (JSONObject r : t) {
			for (int i = 1; i < c.length; i++) {
				String[] gv = c[i].split(":", 2);
				String w = gv[1].replaceFirst("\\*$", ""), g = gv[0].replaceFirst(">$", "");
				String v = w.startsWith(".") ? (row == null ? null : row.getString(w.substring(1))) : value(w, p);
				if (v == null || !(gv[0].endsWith(">") ? r.get(g) != null && str(r, g).compareTo(v) > 0
						: gv[1].endsWith("*") ? str(r, g).startsWith(v) : str(r, g).equals(v))) continue next;
			}
			m.add(r);
		}
		return m;
	}

	private void inc(String[] a, Map<String, String> p, List<JSONObject> hit, int d) {
		String s = opt(a, "inc");
		if (s == null) return;
		String[] c = s.split("@"), tf = c[0].split("\\.");
		String f = tf[tf.length - 1];
		for (JSONObject h : hit) {
			for (JSONObject r : tf.length > 1 ? match(table(tf[0]), c, p, h) : Collections.singletonList(h)) r.put(f, r.getLongValue(f) + d);
		}
	}

	private static String opt(String[] a, String key) {
		for (int i = 3; i < a.length; i++) {
			if (a[i].startsWith(key + "=")) return a[i].substring(key.length() + 1);
		}
		return null;
	}

	private static String[] split(String s) {
		return s == null ? new String[0] : s.split(",");
	}

	/** An option that is neither a filter nor an assignment: a keyword, a join or a derived field. */
	private static boolean reserved(String o, int eq) {
		return keyword(o.substring(0, eq)) || o.startsWith("@") || eq + 1 < o.length() && KINDS.indexOf(o.charAt(eq + 1)) >= 0;
	}

	private static boolean keyword(String k) {
		return OPTS.contains(k) || k.matches("order\\d*");
	}

	private static ResponseState state(String[] a, String key) {
		String s = opt(a, key);
		return s != null ? ResponseState.valueOf(s) : key.equals("none") ? ResponseState.CLIENT_NONE : ResponseState.SUCCESS;
	}

	/** The value of a route option: "$param", "$param:default", "$param#i" or a literal; null when the param is absent. */
	private static String value(String v, Map<String, String> p) {
		if (!v.startsWith("$")) return v;
		String[] d = v.substring(1).split(":", 2), h = d[0].split("#");
		String s = p.get(h[0]);
		if (s != null && h.length > 1) s = Integer.parseInt(h[1]) < s.split("#").length ? s.split("#")[Integer.parseInt(h[1])] : null;
		return s == null || s.isEmpty() ? (d.length > 1 ? d[1] : s) : s;
	}

	private static String str(JSONObject row, String field) {
		return field.equals("_") ? row.toJSONString() : String.valueOf(row.get(field));
	}

	private static Object num(String s) {
		return s != null && s.matches("0|-?[1-9]\\d{0,15}") ? (Object) Long.parseLong(s) : s;
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private List<JSONObject> filter(List<JSONObject> rows, String[] a, Map<String, String> p, boolean list) {
		List<JSONObject> out = new ArrayList<>(rows);
		for (int i = 3; i < a.length; i++) {
			int eq = a[i].indexOf('=');
			if (eq < 1 || reserved(a[i], eq)) continue;
			String f = a[i].substring(0, eq), v = value(a[i].substring(eq + 1), p);
			int lt = f.indexOf('<');
			if (lt >= 0) {
				String[] t = f.substring(lt + 1).split("[.@]");
				Set<String> in = new HashSet<>();
				for (JSONObject r : table(t[0])) {
					if (str(r, t[2]).equals(v)) in.add(str(r, t[1]));
				}
				String key = f.substring(0, lt);
				out.removeIf(r -> !in.contains(str(r, key)));
			} else if (v == null || v.isEmpty() || list && v.equals("0") && a[i].charAt(eq + 1) == '$') {
				if (!list) out.clear();
			} else {
				char o = f.charAt(f.length() - 1);
				String k = "!~*>".indexOf(o) >= 0 ? f.substring(0, f.length() - 1) : f;
				out.removeIf(r -> {
					String s = str(r, k);
					return o == '!' ? s.equals(v) : o == '~' ? !s.contains(v) : o == '*' ? !Arrays.asList(s.split("[,-]")).contains(v)
							: o == '>' ? !(dbl(s) > dbl(v)) : !s.equals(v);
				});
			}
		}
		return out;
	}

	private static List<JSONObject> page(String[] a, Map<String, String> p, List<JSONObject> rows) {
		String order = opt(a, "order" + p.get("orderType"));
		if (order == null) order = opt(a, "order");
		if (order != null) {
			Comparator<JSONObject> c = (x, y) -> 0;
			for (String k : order.split(",")) {
				String f = k.replace("-", "");
				Comparator<JSONObject> one = (x, y) -> x.get(f) instanceof Number && y.get(f) instanceof Number
						? Double.compare(x.getDoubleValue(f), y.getDoubleValue(f)) : str(x, f).compareTo(str(y, f));
				c = c.thenComparing(k.startsWith("-") ? one.reversed() : one);
			}
			rows.sort(c);
		}
		List<String> words = Arrays.asList(a);
		if (words.contains("rand") && !rows.isEmpty()) {
			Collections.rotate(rows, -(num(p.get("start"), 0) + num(p.get("step"), 0)) % rows.size());
		}
		Set<String> seen = new HashSet<>();
		String group = opt(a, "group");
		if (group != null) rows.removeIf(r -> !seen.add(str(r, group)));
		if (!p.containsKey("page")) return rows;
		int size = num(p.get("pageSize"), num(opt(a, "ps"), 20));
		int from = Math.min(rows.size(), Math.max(0, num(p.get("page"), 1) - (words.contains("p0") ? 0 : 1)) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The envelope JSONUtil.getResult reads: code, data, and type "gzip" with the gzip bytes (of the JSON, or of a text as is) as ISO-8859-1 text. */
	private String answer(String[] a, ResponseState state, Object data) throws IOException {
		ok = state == state(a, "ok");
		strip(data);
		if (Arrays.asList(a).contains("raw")) return JSON.toJSONString(data);
		JSONObject e = new JSONObject(true);
		e.put("code", state.code);
		if (data != null && a[0].endsWith("GZIP")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write((data instanceof String ? (String) data : JSON.toJSONString(data)).getBytes(UTF_8));
			}
			e.put("type", "gzip");
			e.put("data", new String(b.toByteArray(), ISO_8859_1));
		} else {
			e.put("data", data);
		}
		return e.toJSONString();
	}

	/** The password never leaves the server. */
	private static void strip(Object o) {
		if (o instanceof JSONObject && ((JSONObject) o).remove("password") == null) ((JSONObject) o).values().forEach(StubServer::strip);
		if (o instanceof List) ((List<?>) o).forEach(StubServer::strip);
	}

	/** The text drawn as a signature, as a PNG data URI. */
	private static String png(String text) throws IOException {
		BufferedImage img = new BufferedImage(320, 96, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setFont(new Font(Font.SERIF, Font.ITALIC, 48));
		g.setColor(Color.BLACK);
		g.drawString(String.valueOf(text), 16, 64);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(b.toByteArray());
	}

	/** The uploaded image at the address redrawn in the named style, kept as a new upload: its address. */
	private String restyle(String url, String style) throws IOException {
		BufferedImage photo = ImageIO.read(new ByteArrayInputStream(file(url.substring(url.lastIndexOf('/') + 1))));
		BufferedImage img = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
		img.createGraphics().drawImage(photo, 0, 0, null);
		for (BufferedImageOp op : STYLES.getOrDefault(style, new BufferedImageOp[0])) img = op.filter(img, null);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		String name = "u" + ++seq + ".png";
		uploads.put(name, b.toByteArray());
		return base + "upload/" + name;
	}

	/** Text parts become params; each file is kept and its address goes in the param _part ('#'-joined), with its
	 * name in _filenames and the club image form "url--url--1" in _gallery. */
	private void multipart(byte[] body, String boundary, Map<String, String> p) {
		StringBuilder gallery = new StringBuilder();
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = PART.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) continue;
			byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (m.group(2) == null) {
				p.put(m.group(1), new String(content, UTF_8));
				continue;
			}
			if (content.length == 0) p.put("_empty", m.group(1));
			String filename = new String(m.group(2).getBytes(ISO_8859_1), UTF_8);
			String name = "u" + ++seq + filename.replaceAll("^.*?(\\.\\w+)?$", "$1"), url = base + "upload/" + name;
			uploads.put(name, content);
			p.merge("_" + m.group(1), url, (x, y) -> x + "#" + y);
			p.merge("_filenames", filename, (x, y) -> x + "#" + y);
			gallery.append(gallery.length() > 0 ? "#" : "").append(url).append("--").append(url).append("--1");
		}
		p.put("_gallery", gallery.toString());
	}

	private byte[] file(String name) throws IOException {
		Path f = Paths.get(DIR + "files", name);
		return uploads.containsKey(name) ? uploads.get(name) : name.contains("..") || !Files.isRegularFile(f) ? null : Files.readAllBytes(f);
	}

	private static void parse(String query, Map<String, String> p) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}
}

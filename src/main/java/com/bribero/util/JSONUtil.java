/*
 * Turns server response text into app model objects using the fastjson library. getResult or
 * getResultGZIP first unwrap a response envelope into Result; its data string then goes to a
 * parser such as getList, getFont or getStoryList, while the JSONArray overloads take an array the
 * caller has already parsed. Some parsers build a new list and others append to a list the caller
 * owns. The paging parsers skip entries whose id is already held and tell the list view whether
 * more pages exist. Apart from the two envelope parsers, parse errors are printed and swallowed,
 * so callers get an empty or partly filled result instead of an exception.
 */
package com.bribero.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bribero.bean.Chapter;
import com.bribero.bean.ChapterReply;
import com.bribero.bean.ConsumerFont;
import com.bribero.bean.Feedback;
import com.bribero.bean.Font;
import com.bribero.bean.FontType;
import com.bribero.bean.HandWrite;
import com.bribero.bean.ImageShow;
import com.bribero.bean.Mainad;
import com.bribero.bean.Message;
import com.bribero.bean.Orders;
import com.bribero.bean.Otherad;
import com.bribero.bean.Pitchon;
import com.bribero.bean.Setting;
import com.bribero.bean.SignDemo;
import com.bribero.bean.SignType;
import com.bribero.bean.Story;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONUtil {

	private HttpDownloader downloader = new HttpDownloader();

	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return List
	 */
	public static List<Font> getList(String json) {

		List<Font> list = new ArrayList<Font>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);
				if (jsonArray == null) {
					return list;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Font font = new Font();

					font.setId(jsonObject.getIntValue("id"));
					font.setName(jsonObject.getString("name"));
					font.setPath(jsonObject.getString("fontpath"));
					font.setDowncount(jsonObject.getString("downcount"));
					font.setIsrecommend(jsonObject.getString("isrecommend"));
					font.setLength(jsonObject.getString("length"));
					font.setSupport(jsonObject.getString("support"));
					font.setMaxsize(jsonObject.getIntValue("maxsize"));
					font.setUrl(jsonObject.getString("url"));
					font.setNum(jsonObject.getString("num"));
					font.setCid(jsonObject.getString("cid"));
					font.setGoods(jsonObject.getInteger("goods"));
					font.setExt1(jsonObject.getString("price"));
					font.setExt2(jsonObject.getString("ispay"));
					font.setExt3(jsonObject.getString("isbuy"));
					// isSave, isBuyImport and payType are set only when present, so a Font keeps
					// its own default for these when the server omits them.
					if (jsonObject.getInteger("isSave") != null) {
						font.setIsSave(jsonObject.getInteger("isSave"));
					}
					if (jsonObject.getInteger("isBuyImport") != null) {
						font.setIsBuyImport(jsonObject.getInteger("isBuyImport"));
					}
					// ext4 is derived from the same id as setId, not read from its own key.
					font.setExt4(StringUtil.getValue(jsonObject.getIntValue("id")));
					font.setCompareId(jsonObject.getLongValue("compareId"));
					if (jsonObject.getInteger("payType") != null) {
						font.setPayType(jsonObject.getIntValue("payType"));
					}
					// The presence test uses the string form, so getDate runs only when the key
					// exists; a value getDate cannot convert would throw JSONException and end the
					// whole loop.
					if (jsonObject.getString("createDate") != null) {
						font.setCreateDate(jsonObject.getDate("createDate"));
					}
					
					list.add(font);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return Object
	 */
	public static Font getFont(String json) {

		Font font = new Font();
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonObject = JSONObject.parseObject(json);
				font.setId(jsonObject.getIntValue("id"));
				font.setName(jsonObject.getString("name"));
				font.setPath(jsonObject.getString("fontpath"));
				font.setDowncount(jsonObject.getString("downcount"));
				font.setIsrecommend(jsonObject.getString("isrecommend"));
				font.setLength(jsonObject.getString("length"));
				font.setSupport(jsonObject.getString("support"));
				font.setMaxsize(jsonObject.getIntValue("maxsize"));
				font.setUrl(jsonObject.getString("url"));
				font.setCid(jsonObject.getString("cid"));
				font.setGoods(jsonObject.getIntValue("goods"));
				font.setExt1(jsonObject.getString("price"));
				font.setExt2(jsonObject.getString("ispay"));
				font.setExt3(jsonObject.getString("isbuy"));
				if (jsonObject.getInteger("isSave") != null) {
					font.setIsSave(jsonObject.getInteger("isSave"));
				}
				if (jsonObject.getInteger("isBuyImport") != null) {
					font.setIsBuyImport(jsonObject.getInteger("isBuyImport"));
				}
				font.setExt4(StringUtil.getValue(jsonObject.getIntValue("id")));
				// containsKey is used instead of a null check, so an explicit JSON null here
				// passes null to setReplyNum.
				if (jsonObject.containsKey("replyNum")) {
					font.setReplyNum(jsonObject.getInteger("replyNum"));
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return font;
	}

	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return List
	 */
	public List<Font> getListTop10(String json) {

		List<Font> list = new ArrayList<Font>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);

				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Font font = new Font();

					font.setId(jsonObject.getIntValue("id"));
					font.setName(jsonObject.getString("name"));
					font.setPath(jsonObject.getString("fontpath"));
					font.setDowncount(jsonObject.getString("downcount"));
					font.setIsrecommend(jsonObject.getString("isrecommend"));
					font.setLength(jsonObject.getString("length"));
					font.setSupport(jsonObject.getString("support"));
					font.setMaxsize(jsonObject.getIntValue("maxsize"));
					font.setUrl(jsonObject.getString("url"));
					font.setCid(jsonObject.getString("cid"));
					font.setExt1(jsonObject.getString("price"));
					font.setExt2(jsonObject.getString("ispay"));
					font.setExt3(jsonObject.getString("isbuy"));
					font.setExt4(StringUtil.getValue(jsonObject.getIntValue("id")));

					list.add(font);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取介绍主页图片/字体对应数据
	 * 
	 * @param json
	 * @return List
	 */
	public List<Mainad> getMainadList(String json) {

		List<Mainad> list = new ArrayList<Mainad>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);

				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Mainad mainad = new Mainad();

					mainad.setId(jsonObject.getIntValue("id"));
					mainad.setName(jsonObject.getString("name"));
					mainad.setFontpath(jsonObject.getString("fontpath"));
					mainad.setUrl(jsonObject.getString("url"));
					mainad.setOpen(jsonObject.getIntValue("open"));

					mainad.setAid(jsonObject.getIntValue("aid"));
					mainad.setAdurl(jsonObject.getString("adurl"));
					mainad.setHttpUrl(jsonObject.getString("httpUrl"));
					Font font = new Font();
					font.setId(jsonObject.getInteger("fid"));
					font.setName(jsonObject.getString("fontname"));
					font.setPath(jsonObject.getString("fontpath"));
					
					mainad.setFont(font);

					list.add(mainad);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取介绍主页图片/字体对应数据
	 * 
	 * @param json
	 * @return List
	 */
	public List<Otherad> getOtheradList(String json) {

		List<Otherad> list = new ArrayList<Otherad>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);

				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Otherad otherad = new Otherad();

					otherad.setId(jsonObject.getIntValue("id"));
					otherad.setName(jsonObject.getString("name"));
					otherad.setFontpath(jsonObject.getString("fontpath"));
					
					otherad.setFontname(jsonObject.getString("fontname"));

					list.add(otherad);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 字符串转List<ImageShow> 显示用户截图,心情故事图片
	 * 
	 * @param json
	 * @return List<ImageShow>
	 */
	public static List<ImageShow> getScreenshotList(String json) {

		List<ImageShow> list = new ArrayList<ImageShow>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);

				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					ImageShow imageShow = new ImageShow();

					imageShow.setId(jsonObject.getIntValue("id"));
					imageShow.setTitle(jsonObject.getString("title"));
					imageShow.setDir(jsonObject.getString("dir"));
					imageShow.setFontName(jsonObject.getString("fontName"));
					imageShow.setFontpath(jsonObject.getString("fontpath"));
					imageShow.setPhonetype(jsonObject.getString("phonetype"));
					imageShow.setNum(NumberUtil.getIntValue(jsonObject.getIntValue("num")));
					imageShow.setCid(NumberUtil.getLongValue(jsonObject.getLong("cid")));
					imageShow.setNikename(jsonObject.getString("nikename"));
					imageShow.setIcon(jsonObject.getString("icon"));
					list.add(imageShow);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 字符串转List<ImageShow> 显示用户截图,心情故事图片
	 * 
	 * @param json
	 * @param list
	 * @return List
	 */
	public static List<ImageShow> getScreenshotList(String json, List<ImageShow> list) {

		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);

				for (int i = 0; i < jsonArray.size(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					ImageShow imageShow = new ImageShow();

					imageShow.setId(jsonObject.getIntValue("id"));
					imageShow.setTitle(jsonObject.getString("title"));
					imageShow.setDir(jsonObject.getString("dir"));
					imageShow.setFontName(jsonObject.getString("fontName"));
					imageShow.setFontpath(jsonObject.getString("fontpath"));
					imageShow.setPhonetype(jsonObject.getString("phonetype"));
					imageShow.setNum(jsonObject.getIntValue("num"));
					imageShow.setCid(jsonObject.getLong("cid"));
					imageShow.setNikename(jsonObject.getString("nikename"));
					imageShow.setIcon(jsonObject.getString("icon"));
					list.add(imageShow);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 字符串转List<Feedback> 反馈内容
	 * 
	 * @param json
	 * @return List<Feedback>
	 */
	public List<Feedback> getFeedback(String json) {

		List<Feedback> list = new ArrayList<Feedback>();
		JSONArray jsonArray;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);
				for (int index = 0; index < jsonArray.size(); index++) {

					Feedback feedback = jsonArray.getJSONObject(index).toJavaObject(Feedback.class);
					list.add(feedback);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取心情故事集合
	 * 
	 * @param json
	 * @param stories
	 * @return List<Story>
	 */
	public List<Story> getStoryList(String json, List<Story> stories, PullToRefreshListView listView) {

		try {
			if (!StringUtil.isEmpty(json)) {
				List<Integer> ids = new ArrayList<Integer>();
				for (Story story : stories) {
					ids.add(story.getId());
				}
				JSONArray jsonArray = JSONArray.parseArray(json);
				// A non-empty page sets hasMoreData to true even when every entry was a duplicate;
				// an empty or null array marks the end. An empty json string leaves the list view
				// untouched.
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int index = 0; index < jsonArray.size(); index++) {
						Story story = jsonArray.getJSONObject(index).toJavaObject(Story.class);
						if (!ids.contains(story.getId())) {
							stories.add(story);
						}
					}
					listView.setHasMoreData(true);
				}else {
					listView.setHasMoreData(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return stories;
	}

	/**
	 * 获取每日一句集合
	 * 
	 * @param json
	 * @return List<Pitchon>
	 */
	public List<Pitchon> getPitchon(String json) {

		List<Pitchon> pitchons = new ArrayList<Pitchon>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);
				for (int index = 0; index < jsonArray.size(); index++) {
					jsonObject = jsonArray.getJSONObject(index);
					Pitchon pitchon = jsonObject.toJavaObject(Pitchon.class);
					JSONObject chapterObj = jsonObject.getJSONObject("chapter");
					if(chapterObj != null){
						pitchon.setChapter(chapterObj.toJavaObject(Chapter.class));
						pitchons.add(pitchon);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pitchons;
	}

	/**
	 * 获取话中集合
	 * 
	 * @param json
	 * @param chapters
	 * @return List<Chapter>
	 */
	public List<Chapter> getChapterList(String json, List<Chapter> chapters) {

		try {
			if (!StringUtil.isEmpty(json)) {
				List<Long> ids = new ArrayList<Long>();
				for (Chapter chapter : chapters) {
					ids.add(chapter.getId());
				}
				JSONArray jsonArray = JSONArray.parseArray(json);
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int index = 0; index < jsonArray.size(); index++) {
						Chapter chapter = jsonArray.getJSONObject(index).toJavaObject(Chapter.class);
						if (!ids.contains(chapter.getId())) {
							chapters.add(chapter);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return chapters;
	}

	/**
	 * 获取话中回复集合
	 * 
	 * @param json
	 * @param replys
	 * @param listView
	 * @return List<ChapterReply>
	 */
	public List<ChapterReply> getChapterReplyList(String json, List<ChapterReply> replys, PullToRefreshListView listView) {

		try {
			if (!StringUtil.isEmpty(json)) {
				List<Long> ids = new ArrayList<Long>();
				for (ChapterReply reply : replys) {
					ids.add(reply.getId());
				}
				JSONArray jsonArray = JSONArray.parseArray(json);
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int index = 0; index < jsonArray.size(); index++) {
						ChapterReply reply = jsonArray.getJSONObject(index).toJavaObject(ChapterReply.class);
						if (!ids.contains(reply.getId())) {
							replys.add(reply);
						}
					}
					listView.setHasMoreData(true);
				}else {
					listView.setHasMoreData(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return replys;
	}
	
	/**
	 * JSON数组转话中回复集合
	 * 
	 * @param listJSON
	 * @return List<ChapterReply>
	 */
	public static List<ChapterReply> getChapterReplyList(JSONArray listJSON) {
		
		List<ChapterReply> replys = new ArrayList<ChapterReply>();
		
		try {
			for(int i=0; i< listJSON.size(); i++){
				replys.add(listJSON.getJSONObject(i).toJavaObject(ChapterReply.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return replys;
	}
	
	/**
	 * JSON数组转用户消费字体集合
	 * 
	 * @param listJSON
	 * @return List<ConsumerFont>
	 */
	public static List<ConsumerFont> getConsumerFontList(JSONArray listJSON) {
		
		List<ConsumerFont> consumerFonts = new ArrayList<ConsumerFont>();
		
		try {
			for(int i=0; i< listJSON.size(); i++){
				consumerFonts.add(listJSON.getJSONObject(i).toJavaObject(ConsumerFont.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return consumerFonts;
	}
	
	/**
	 * 设置信息
	 * 
	 * @param listJSON
	 * @return List<Setting>
	 */
	public static List<Setting> getSetting(JSONArray listJSON) {
		
		List<Setting> settings = new ArrayList<Setting>();
		
		try {
			for(int i=0; i< listJSON.size(); i++){
				settings.add(listJSON.getJSONObject(i).toJavaObject(Setting.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return settings;
	}
	
	/**
	 * 消息
	 * 
	 * @param listJSON
	 * @return List<Message>
	 */
	public static List<Message> getMessage(JSONArray listJSON) {
		
		List<Message> messages = new ArrayList<Message>();
		
		try {
			for(int i=0; i< listJSON.size(); i++){
				messages.add(listJSON.getJSONObject(i).toJavaObject(Message.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return messages;
	}
	
	/**
	 * 字体类型
	 * 
	 * @param listJSON
	 * @return List<FontType>
	 */
	public static List<FontType> getFontType(JSONArray listJSON) {
		
		List<FontType> fontTypes = new ArrayList<FontType>();
		
		try {
			for(int i=0; i< listJSON.size(); i++){
				fontTypes.add(listJSON.getJSONObject(i).toJavaObject(FontType.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return fontTypes;
	}
	
	/**
	 * Same pattern as the other JSONArray converters, except that the failure is also passed to
	 * LogUtil.w before the stack trace is printed.
	 */
	public static List<Orders> getOrders(JSONArray listJSON) {

		List<Orders> orders = new ArrayList<Orders>();

		try {
			for (int i = 0; i < listJSON.size(); i++) {
				orders.add(listJSON.getJSONObject(i).toJavaObject(Orders.class));
			}
		} catch (Exception e) {
			LogUtil.w(e);
			e.printStackTrace();
		}

		return orders;
	}

	/**
	 * Converts each element to SignType; a null or failing array yields whatever was converted
	 * before the failure.
	 */
	public static List<SignType> getSignType(JSONArray listJSON) {

		List<SignType> signTypes = new ArrayList<SignType>();

		try {
			for (int i = 0; i < listJSON.size(); i++) {
				signTypes.add(listJSON.getJSONObject(i).toJavaObject(SignType.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signTypes;
	}
	
	/**
	 * Converts each element to SignDemo with the same failure handling as getSignType.
	 */
	public static List<SignDemo> getSignDemo(JSONArray listJSON) {

		List<SignDemo> signDemos = new ArrayList<SignDemo>();

		try {
			for (int i = 0; i < listJSON.size(); i++) {
				signDemos.add(listJSON.getJSONObject(i).toJavaObject(SignDemo.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signDemos;
	}
	
	/**
	 * Appends to the caller's handWrites list and returns it, with no duplicate check by id.
	 */
	public static List<HandWrite> getHandWrite(JSONArray listJSON, List<HandWrite> handWrites) {

		try {
			for (int i = 0; i < listJSON.size(); i++) {
				handWrites.add(listJSON.getJSONObject(i).toJavaObject(HandWrite.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return handWrites;
	}

	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return Result
	 */
	public static Result getResult(String json) {

		Result result = new Result();
		JSONObject resJSON;

		if (!StringUtil.isEmpty(json)) {
			resJSON = JSON.parseObject(json);
			result.code = resJSON.getString("code");
			if (ResponseState.SUCCESS.code.equals(resJSON.getString("code"))) {
				result.success = true;
			} else {
				result.success = false;
			}

			// An empty array becomes "", so callers can treat "no rows" and "empty string" alike;
			// a non-empty array is kept as its JSON text.
			if (resJSON.get("data") instanceof JSONArray) {
				if (resJSON.getJSONArray("data").size() > 0) {
					result.data = resJSON.getString("data");
				} else {
					result.data = "";
				}

			} else if (resJSON.get("data") instanceof JSONObject) {
				JSONObject dataJSON = resJSON.getJSONObject("data");

				if (dataJSON != null) {
					result.data = dataJSON.toJSONString();
				} else {
					result.data = "";
				}

			} else if (resJSON.get("data") instanceof String || resJSON.get("data") instanceof Integer) {// 解压GZIP
				if(resJSON.containsKey("type") && "gzip".equals(resJSON.getString("type"))){
					try {
						// Decompresses the payload. A whole-payload empty array ends up as "",
						// like the array branch above. On IOException, data stays null.
						String unzipped = GZIPUtil.unCompress(resJSON.getString("data"));
						result.data = (unzipped != null && "[]".equals(unzipped.trim())) ? "" : unzipped;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(!StringUtil.isEmpty(resJSON.getString("data"))){
					result.data = resJSON.getString("data");
				}

			} 

		} else {

			result.success = false;
		}

		return result;
	}

	/**
	 * 字符串解压GZIP方式转API返回对象
	 * 
	 * @param json
	 * @return Result
	 */
	public static Result getResultGZIP(String json) {

		Result result = new Result();
		JSONObject resJSON;

		if (!StringUtil.isEmpty(json)) {
			resJSON = JSON.parseObject(json);
			result.code = resJSON.getString("code");
			if (ResponseState.SUCCESS.code.equals(resJSON.getString("code"))) {
				result.success = true;
			} else {
				result.success = false;
			}

			if (resJSON.get("data") instanceof String) {// 解压GZIP

				if (!StringUtil.isEmpty(resJSON.getString("data"))) {
					try {
						result.data = GZIPUtil.unCompress(resJSON.getString("data"));
					} catch (IOException e) {

						e.printStackTrace();
					}
				}

			}

		} else {

			result.success = false;
		}

		return result;
	}
	
	/**
	 * Lombok generates accessors, equals, hashCode and toString, although the public fields are
	 * read and written directly above. code holds the server code even when success is false.
	 */
	@lombok.Data
	public static class Result{
		public boolean success;
		public String data;
		public String code;
		
	}
	
	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return List
	 */
	public List<Map<String, Object>> getMyFontList(String json) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);
				if (jsonArray == null) {
					return list;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					Map<String, Object> map;
					jsonObject = jsonArray.getJSONObject(i);

					map = new HashMap<String, Object>();
					map.put("fid", jsonObject.getIntValue("fid"));
					map.put("fname", jsonObject.getString("fname"));
					map.put("fontpath", jsonObject.getString("fontpath"));
					map.put("id", jsonObject.getIntValue("id"));

					list.add(map);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 字符串转API返回对象
	 * 
	 * @param json
	 * @return List
	 */
	public static List<Map<String, Object>> getListForMap(String json) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray jsonArray;
		JSONObject jsonObject;

		try {
			if (!StringUtil.isEmpty(json)) {
				jsonArray = JSONArray.parseArray(json);
				if (jsonArray == null) {
					return list;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					Map<String, Object> map;
					jsonObject = jsonArray.getJSONObject(i);

					map = new HashMap<String, Object>();
					for(Iterator<String> itr = jsonObject.keySet().iterator();itr.hasNext();){
						String key = itr.next();
						map.put(key, jsonObject.get(key));
					}
					
					list.add(map);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}
}

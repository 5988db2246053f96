/*
 * Builds JSON request strings, one static method per request. Each method fills an inner object
 * with its arguments and any fixed paging or type fields, then nests that object under "data" in
 * an outer object. Every method except getVersion also adds loginMark and token beside "data". The
 * outer object's text is returned, and no state is kept between calls, so the methods can be
 * called in any order.
 */
package io.ralrotec.www.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject.put with a null value removes the key instead of storing null, so a null loginMark or
 * token is left out of the output rather than sent as null.
 */
public class ParamsConfig {

    /**
     * 兑换码记录
     * @param page
     * @param memberId
     * @return
     */
    public static String getExchangeRecordList(int page,String memberId,String loginMark,String token) {
        // For page 2, memberId "m1", loginMark "a" and token "t", the result is
        // {"data":{"rows":"10","page":2,"sidx":"OrderTime
        // desc","sord":"","MemberId":"m1"},"loginMark":"a","token":"t"}.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("rows","10");
            // page goes in as a JSON number here, while the other methods send paging values as
            // strings such as "1".
            object.put("page",page);
            // The sort direction is written into sidx itself, so sord is left empty.
            object.put("sidx","OrderTime desc");
            object.put("sord","");
            object.put("MemberId",memberId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            // If any put threw, the fields added so far are still returned as text rather than as
            // an error.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取收藏
     * @param userId
     * @param loginMark
     * @param token
     * @return
     */
    public static String getCollectRecord(String userId, String loginMark,
            String token) {
        // Same outer shape as getExchangeRecordList, but page is the string "1" and the caller
        // cannot choose it.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // 10000 rows on page 1 asks for the whole list in one response instead of paging
            // through it.
            object.put("rows","10000");
            object.put("page","1");
            object.put("sidx","createtime desc");
            object.put("sord","");
            // createtime desc puts the newest entries first; as in the other list requests, sord
            // stays empty.
            object.put("MemberId",userId);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
            jsonObject.put("data",object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取购票
     * @param userId
     * @param loginMark
     * @param token
     * @return
     */
    public static String getBuyingRecord(String userId,String loginMark,String token) {
        // Same as getCollectRecord except for the row limit, which is 1000 instead of 10000.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("rows","1000");
            object.put("page","1");
            object.put("sidx","createtime desc");
            object.put("sord","");
            object.put("MemberId",userId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 取消收藏
     * @param movieId
     * @param memberId
     * @return
     */
    public static String getCancelCollect(String movieId,String memberId,String assetId, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // Removal names the member under MemberId, whereas getCollect sends the user under
            // UserId.
            object.put("MovieId",movieId);
            object.put("MemberId",memberId);
            object.put("AssetId",assetId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 添加收藏
     * @param movieId
     * @param userId
     * @param assetId
     * @return
     */
    public static String getCollect(String movieId,String userId,String assetId,String movieName,String posterUrl,String thumbnailUrl, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",movieId);
            object.put("UserId",userId);
            object.put("AssetId",assetId);
            object.put("MovieName",movieName);
            object.put("PosterUrl",posterUrl);
            object.put("ThumbnailUrl",thumbnailUrl);
            // CType is fixed to "1" for every collect built here.
            object.put("CType","1");
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取评分
     * @param movieId
     * @param userId
     * @param assetId
     * @return
     */
    public static String getScore(String movieId, String userId, String assetId, String loginMark,
            String token) {
        // Reads with fixed paging; only the three ids vary.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",movieId);
            object.put("UserId",userId);
            object.put("AssetId",assetId);
            // rows "1" on page "1" limits the reply to a single entry.
            object.put("rows","1");
            object.put("page","1");
            object.put("sidx","");
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 提交评分
     * @param movieId
     * @param userId
     * @param assetId
     * @param userImg
     * @param userName
     * @param score
     * @return
     */
    public static String submitScore(String movieId,String userId,String assetId,String userImg,String userName,String score, String loginMark,
            String token) {
        // Fields are copied in as given, with nothing checked or trimmed.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",movieId);
            object.put("UserId",userId);
            object.put("AssetId",assetId);
            object.put("UserImg",userImg);
            object.put("UserName",userName);
            // score arrives as a String and is stored as one, so the JSON carries, for example,
            // "4" rather than 4.
            object.put("Score",score);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * apk版本信息
     * @param type
     * @return
     */
    public static String getVersion(String type) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // Only VersionType is sent, with no loginMark or token, so this request needs no
            // session values.
            object.put("VersionType",type);
            jsonObject.put("data",object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 添加浏览记录
     * @param MovieId
     * @param MemberId
     * @param AssertId
     * @param ViewProgress
     * @return
     */
    public static String saveView(String MovieId,String MemberId,String AssertId,String movieName,String posterUrl,String thumbnailUrl,String ViewProgress, String loginMark,
            String token) {
        // Besides the three ids, the title and two image URLs are copied into the record under the
        // same keys getCollect uses.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",MovieId);
            object.put("MemberId",MemberId);
            // The parameter AssertId is written under the key AssetId, matching the other methods.
            object.put("AssetId",AssertId);
            object.put("MovieName",movieName);
            object.put("PosterUrl",posterUrl);
            object.put("ThumbnailUrl",thumbnailUrl);
            // ViewBySource is always "app".
            object.put("ViewBySource","app");
            // ViewProgress is passed through as the caller's string, without parsing.
            object.put("ViewProgress",ViewProgress);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取评论列表
     * @param MovieId
     * @param UserId
     * @param AssetId
     * @return
     */
    public static String getCommentList(String MovieId,String UserId,String AssetId, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",MovieId);
            object.put("UserId","");
            object.put("AssetId","");
            // Up to 100 comments for the given MovieId on page 1, with no sort field.
            object.put("rows","100");
            object.put("page","1");
            object.put("sidx","");
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取弹幕列表
     * @param MovieId
     * @param AssetId
     * @return
     */
    public static String getDanmaku(String MovieId, String AssetId, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // Only the two ids go into data; no paging fields are sent.
            object.put("MovieId",MovieId);
            object.put("AssetId",AssetId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 发送弹幕
     * @param MovieId
     * @param AssetId
     * @param loginMark
     * @param MemberId
     * @param SendTime
     * @param Content
     * @return
     */
    public static String sendDanmaku(String MovieId, String AssetId, String loginMark,
            String token,String MemberId,String SendTime,String Content) {
        // Unlike the other methods, loginMark and token come third and fourth, before MemberId,
        // SendTime and Content, so callers must pass arguments in this order.
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("MovieId",MovieId);
            object.put("AssetId",AssetId);
            object.put("MemberId",MemberId);
            // SendTime is passed through as given, so its format is whatever the caller supplies.
            object.put("SendTime",SendTime);
            object.put("Content",Content);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取影片详情
     * @param MovieId
     * @param MemberId
     * @param loginMark
     * @return
     */
    public static String getMovieDetail(String MovieId,String MemberId, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // Same data shape as getCouponList: MovieId and MemberId, plus the session keys.
            object.put("MovieId",MovieId);
            object.put("MemberId",MemberId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取优惠券列表
     * @param MovieId
     * @param MemberId
     * @param loginMark
     * @return
     */
    public static String getCouponList(String MovieId, String MemberId, String loginMark,
            String token) {
        JSONObject jsonObject =new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // For the same arguments, the built text is identical to what getMovieDetail returns.
            object.put("MovieId",MovieId);
            object.put("MemberId",MemberId);
            jsonObject.put("data",object);
            jsonObject.put("loginMark",loginMark);
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

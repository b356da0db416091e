package com.lorrodex.tools.system.http;

import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.LoginModel;
import com.lorrodex.tools.model.QrcodeModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ShareGameModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 请求接口注解声明
 */
public interface HTTPService {
    //登录
    @FormUrlEncoded
    @POST("cash/register.php")
    Observable<LoginModel> login(@Field("phone") String phone, @Field("code") String code);

    //获取验证码
    @FormUrlEncoded
    @POST("cash/cashVerfiy.php")
    Observable<ResultModel> getValidateCode(@Field("phone") String phone, @Field("timestamp") String time, @Field("signatrue") String signatrue);

    //获取二维码
    @FormUrlEncoded
    @POST("cash/generateCode.php")
    Observable<QrcodeModel> getQrcode(@Field("token") String token);

    //创建cash牌局
    @FormUrlEncoded
    @POST("cash/createGame.php")
    Observable<CreateGameModel> createCashGame(@Field("gameType") String gameType, @Field("playerNum") int playerNum, @Field("userArr") String userArr, @Field("checkOutMethod") int checkOutMethod, @Field("duration") String duration, @Field("chipDepth") int chipDepth, @Field("initialChip") int initialChip, @Field("token") String token, @Field("gameId") String GameId, @Field("signatrue") String signatrue);

    //创建sng牌局
    @FormUrlEncoded
    @POST("cash/createGame.php")
    Observable<CreateGameModel> createSngGame(@Field("gameName") String gameName, @Field("gameType") String gameType, @Field("chipDepth") int chipDepth, @Field("initialChip") int initialChip, @Field("blindingTime") int blindingTime, @Field("initialBlind") int initialBlind, @Field("rebuy") int rebuy, @Field("raceType") int raceType, @Field("createType") int createType, @Field("playerNum") int playerNum, @Field("userArr") String userArr, @Field("token") String token, @Field("gameid") String Gameid, @Field("remainRebuy") int remainRebuy, @Field("signatrue") String signatrue);

    //分享game
    @FormUrlEncoded
    @POST("cash/shareGame.php")
    Observable<ShareGameModel> shareGame(@Field("token") String token, @Field("type") String type, @Field("id") String gameId);

    //存牌谱
    @FormUrlEncoded
    @POST("cash/saveGame.php")
    Observable<ResultModel> saveGame(@Field("Gameid") int gameId);

    //添加昵称
    @FormUrlEncoded
    @POST("cash/addNickName.php")
    Observable<ResultModel> addNickName(@Field("token") String token, @Field("nickName") String nickName);

    //添加registerId到服务器
    @FormUrlEncoded
    @POST("cash/addRegisterId.php")
    Observable<ResultModel> addRegisterId(@Field("token") String token, @Field("registrationId") String registrationId, @Field("signatrue") String signatrue);

    //推送牌局消息
    @FormUrlEncoded
    @POST("cash/pushMessage.php")
    Observable<ResultModel> pushMessage(@Field("gameId") String gameId);
}

/*
 * Wraps the remote game service: each public request method builds its arguments, signs some of
 * them, calls the matching dzService endpoint, and pipes the reply Observable through the caller's
 * HTTPCallbackWrapper, first its transformer() and then the subscriber from get(). A signature is
 * made by sorting the chosen strings, joining them and taking a lowercase hex SHA-1 of the result.
 * login stores the returned token in Constant, and the token-based calls read it back from there,
 * so login must succeed before them. validate signs with the shared Constant.validateValues list
 * after writing the current timestamp into its first slot.
 */
package com.lorrodex.tools.system.http;

import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.CreateGameModel;
import com.lorrodex.tools.model.LoginModel;
import com.lorrodex.tools.model.QrcodeModel;
import com.lorrodex.tools.model.ResultModel;
import com.lorrodex.tools.model.ResultResponse;
import com.lorrodex.tools.model.ShareGameModel;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.TLog;
import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class HTTPServiceWrapper {
    /**
     * Both services are fetched from HTTPCenter once, when the class is loaded, and are shared by
     * every instance.
     */
    public static HTTPService dzService = HTTPCenter.getService(HTTPCenter.DZ_SERVICE);
    public static HTTPService mgmService = HTTPCenter.getService(HTTPCenter.MGM_SERVICE);
    protected String TAG = this.getClass().getSimpleName();

    /**
     * Serializes the gamer lists into the JSON strings that the create-game endpoints take.
     */
    public Gson gson = new Gson();

    public void validate(String phone, HTTPCallbackWrapper<ResultModel, ResultResponse> mHttpCallbackWrapper) {
        // Seconds since the epoch as a decimal string, so 12345678 ms becomes "12345"; this one
        // value is both sent and signed.
        String timestampValue = System.currentTimeMillis()/1000 + "";
        String signatureValue = validateCodeSignatrue(timestampValue);

        dzService.getValidateCode(phone,timestampValue,signatureValue)
                .map(new Function<ResultModel, ResultModel>() {
                    // Identity map: the reply passes through unchanged, and most methods below
                    // follow the same pattern.
                    @Override public ResultModel apply(@NonNull ResultModel resultModel) throws Exception {
                        return resultModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void login(String phone, String code, HTTPCallbackWrapper<LoginModel, ResultResponse> mHttpCallbackWrapper) {

        dzService.login(phone,code)
                .map(new Function<LoginModel, LoginModel>() {
                    @Override public LoginModel apply(@NonNull LoginModel loginModel) throws Exception {
                        // Only a reply with retCode 200 stores a token; any other code leaves the
                        // previously saved token in place, and the reply is passed on either way.
                        if(loginModel != null && loginModel.getRetCode() == 200) {
                            Constant.setToken(loginModel.getRetData().getToken());
                        }
                        return loginModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void createCashGame(String gameType, int playerNum, List<CashGamer> gamerList, int checkOutMethod, String duration, int chipDepth, int initialChipRate, String gameId, HTTPCallbackWrapper<CreateGameModel, ResultResponse> mHttpCallbackWrapper) {

        // Signs the token, the game type and the number of gamers in the list; playerNum is sent
        // but not signed here, and validateSignatrue reorders this array in place.
        String[] validateArray = {Constant.getToken(),gameType,gamerList.size() + ""};
        String gamerListArray = gson.toJson(gamerList);

        TLog.d(TAG, "createCashGame userJson : " + gamerListArray);

        dzService.createCashGame(gameType,playerNum,gamerListArray,checkOutMethod,duration,chipDepth,initialChipRate,Constant.getToken(),gameId,validateSignatrue(validateArray))
                .map(new Function<CreateGameModel, CreateGameModel>() {
                    @Override public CreateGameModel apply(@NonNull CreateGameModel createGameModel) throws Exception {
                        return createGameModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void createSngGame(String gameName, String gameType, int chipDepth, int initialChipRate, int blindingTime, int initialBlind, int reBuy, int raceType, int createType, int playerNum, String gameId, int remainRebuy, List<CashGamer> gamerList, HTTPCallbackWrapper<CreateGameModel, ResultModel> mHttpCallbackWrapper) {

        String gamerListArray = gson.toJson(gamerList);
        // Unlike createCashGame, this signs playerNum rather than the gamer list size, so the two
        // can differ without affecting the signature.
        String[] validateArray = {Constant.getToken(),gameType,playerNum + ""};
        dzService.createSngGame(gameName,gameType,chipDepth,initialChipRate,blindingTime,initialBlind,reBuy,raceType,createType,playerNum,gamerListArray,Constant.getToken(),gameId,remainRebuy,validateSignatrue(validateArray))
                .map(new Function<CreateGameModel, CreateGameModel>() {
                    @Override public CreateGameModel apply(@NonNull CreateGameModel createGameModel) throws Exception {
                        return createGameModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void getQrcode(HTTPCallbackWrapper<QrcodeModel, ResultModel> mHttpCallbackWrapper) {
        // Only the stored token is sent, with no signature.
        dzService.getQrcode(Constant.getToken())
                .map(new Function<QrcodeModel, QrcodeModel>() {
                    @Override public QrcodeModel apply(@NonNull QrcodeModel qrcodeModel) throws Exception {
                        return qrcodeModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void pushMessage(String gameId, HTTPCallbackWrapper<ResultModel, ResultModel> mHttpCallbackWrapper) {
        dzService.pushMessage(gameId)
                .map(new Function<ResultModel, ResultModel>() {
                    @Override public ResultModel apply(@NonNull ResultModel resultModel) throws Exception {
                        TLog.d(TAG, "ResultModel : " + resultModel);
                        return resultModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void addRegisterId(String registerId, HTTPCallbackWrapper<ResultModel, ResultModel> mHttpCallbackWrapper) {

        // Signs the token together with the register id, then sends those two values plus the
        // signature.
        String[] validateArray = {Constant.getToken(),registerId};
        String registerValidate = validateSignatrue(validateArray);

        dzService.addRegisterId(Constant.getToken(), registerId, registerValidate)
                .map(new Function<ResultModel, ResultModel>() {
                    @Override public ResultModel apply(@NonNull ResultModel resultModel) throws Exception {
                        return resultModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void addNickName(String nickName, HTTPCallbackWrapper<ResultModel, ResultModel> mHttpCallbackWrapper) {

        dzService.addNickName(Constant.getToken(), nickName)
                .map(new Function<ResultModel, ResultModel>() {
                    @Override public ResultModel apply(@NonNull ResultModel resultModel) throws Exception {
                        return resultModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    public void shareGame(String gameId, String shareType, HTTPCallbackWrapper<ShareGameModel, ShareGameModel> mHttpCallbackWrapper) {

        TLog.d(TAG, "shareGame : " + gameId);

        // Sent unsigned, with the token first and shareType before gameId.
        dzService.shareGame(Constant.getToken(), shareType, gameId)
                .map(new Function<ShareGameModel, ShareGameModel>() {
                    @Override public ShareGameModel apply(@NonNull ShareGameModel shareGameModel) throws Exception {
                        return shareGameModel;
                    }
                })
                .compose(mHttpCallbackWrapper.transformer())
                .subscribe(mHttpCallbackWrapper.get());
    }

    /**
     * Sorts validateArray in place, so the caller's array is reordered, then concatenates the
     * entries in lexicographic order and hashes the result; for {"b", "a"} the hashed string is
     * "ab". Returns null when every entry is empty, because getSha1 returns null for an empty
     * string.
     */
    public String validateSignatrue(String[] validateArray) {
        String signatureValue = "";
        String sha1 = "";

        Arrays.sort(validateArray);
        for(String value : validateArray) {
            signatureValue += value;
        }
        sha1 = getSha1(signatureValue);
        TLog.d(TAG, "validate sha1 : " + sha1);
        return sha1;

    }

    /**
     * Builds the signature for the validation-code request from the entries of
     * Constant.validateValues, with the timestamp placed in the first slot, then sorts, joins and
     * hashes them like validateSignatrue. The shared static list is written, so each call leaves
     * the latest timestamp in it.
     */
    public String validateCodeSignatrue(String timestamp) {
        // Four slots, one for each value that Constant adds to validateValues.
        String[] table = new String[4];
        String signatureValue = "";
        String sha1 = "";

        TLog.d(TAG, "validate currentTimeMillis : " + timestamp);
        List<String> validate_value = Constant.validateValues;
        TLog.d(TAG, "validateValues : " + validate_value.size());
        // the first entry is the timestamp slot
        validate_value.set(0,timestamp);

        for (int i = 0; i < validate_value.size(); i++) {
            table[i] = validate_value.get(i);
        }

        // Sorting makes the joined string independent of the list's order, so only the set of
        // values matters.
        Arrays.sort(table);
        for(String value : table) {
            signatureValue += value;
        }
        sha1 = getSha1(signatureValue);
        TLog.d(TAG, "validate sha1 : " + sha1);
        return sha1;

    }

    public static String getSha1(String str) {
        // Null or empty input yields null rather than a digest.
        if (str == null || str.length() == 0) {
            return null;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            // Hashes the UTF-8 bytes, so the result does not depend on the platform's default
            // charset.
            mdTemp.update(str.getBytes("UTF-8"));
            byte[] md = mdTemp.digest();
            int j = md.length;
            // Two hex characters per digest byte: SHA-1 gives 20 bytes, so the result has 40
            // characters.
            char[] buf = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, and the mask keeps only the high nibble:
                // byte 0xAB (-85) gives index 10, which is 'a', and the low nibble then gives 'b'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];

            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when SHA1 or UTF-8 is unavailable; the stack trace has been printed, and
        // callers get null instead of an exception.
        return null;
    }

}

/*
 * Wraps the print service's HTTP endpoints in asynchronous calls that report through
 * OnResultLisenter. A single eagerly created instance builds an OkHttp client and a Retrofit
 * BaseApi over a base URL read from a system property. Each request method fills a request object,
 * enqueues the matching BaseApi call and maps the Data envelope to one of these codes: 1 success,
 * -1 no body or network failure, -2 non-zero server code, -3 missing payload. The two login
 * methods save the returned token and user fields to KBSpreferences and to mToken. uploadImage
 * needs that token and falls back to the saved one while mToken is empty.
 */
package com.zalmenia.bwprint.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zalmenia.bwprint.api.bean.AppInfo;
import com.zalmenia.bwprint.api.bean.AppInfoList;
import com.zalmenia.bwprint.api.bean.FileBean;
import com.zalmenia.bwprint.api.bean.FileData;
import com.zalmenia.bwprint.api.bean.SmsData;
import com.zalmenia.bwprint.api.bean.SmsRequest;
import com.zalmenia.bwprint.api.bean.StyleInfoList;
import com.zalmenia.bwprint.api.bean.UserData;
import com.zalmenia.bwprint.api.bean.UserInfo;
import com.zalmenia.bwprint.api.bean.UserRequest;
import com.zalmenia.bwprint.model.constant.HttpInterfaceConstant;
import com.zalmenia.bwprint.utils.KBSpreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    /**
     * Created when the class loads. Instance field initializers such as BASEURL run before the
     * constructor body, so the constructor can use them.
     */
    private static final ApiFactory mInstance = new ApiFactory();

    public static ApiFactory getInstance() {
        return mInstance;
    }

    // 请求结果回调
    public interface OnResultLisenter<T> {
        /**
         * 请求执行结果
         *
         * @param code   结果码：1为执行成功；负数为执行错误
         * @param result 返回的结果
         */
        public void onResult(int code, T result);
    }

    private final String TAG = "API";
    private final BaseApi mBaseApi;
    // 接口基础地址
    private final String BASEURL = System.getProperty("bwprint.api.url", "https://api.print.example:8088/");
     /**
      * Fixed at construction from BASEURL, so changing the property afterwards does not change
      * this prefix.
      */
     private final String STATIC_URL = BASEURL + "statics";

    // 用户登录信息
    private String mToken = "";

    // 添加模版信息
    public void addStyleInfo(String Name, String Tname, String Content, String ImgPath, final OnResultLisenter<Boolean> callback) {
        // 封装请求数据
        Map<String, Object> requestMap = new HashMap<>();
        // The keys are the JSON field names sent to addStyle. ttype is always sent as 2, and uid
        // is the id saved by the last login.
        requestMap.put("name", Name);
        requestMap.put("tname", Tname);
        requestMap.put("content", Content);
        requestMap.put("image", ImgPath);
        requestMap.put("ttype", 2);
        requestMap.put("uid", KBSpreferences.getCustomUserId());
        // org.json serializes the map here, so this body does not go through the Gson converter
        // that the other requests use.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(requestMap).toString());

        Call<Data> request = mBaseApi.addStyleInfo(requestBody);
        request.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // Retrofit returns a null body for non-2xx HTTP statuses, so those responses reach
                // the -1 branch just like a network failure.
                Data data = response.body();
                if (data == null) {
                    callback.onResult(-1, false);
                    return;
                }
                // A server code other than 0 means the request was rejected. Its message is logged
                // and -2 is reported.
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, false);
                    return;
                }
                callback.onResult(1, true);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, false);
            }
        });
    }

    // 上传图片
    public Boolean uploadImage(String Token,String ImgUrl, final OnResultLisenter<FileBean> callback) {
        // The return value is synchronous. false means nothing was sent and the callback never
        // fires, while true only means the upload was enqueued. The token comes from mToken, or
        // else from the stored login token, which is then cached in mToken.
        if (mToken.length() == 0) {
            String customToken = KBSpreferences.getCustomToken();
            if (TextUtils.isEmpty(customToken)) {
                return false;
            }
            mToken = customToken;
        }

        File file = null;
        if (TextUtils.isEmpty(ImgUrl)) {
            return false;
        }
        // ImgUrl must contain a '/', otherwise lastIndexOf returns -1 and substring throws.
        // Example: /sdcard/pic/a.png gives dirPath /sdcard/pic.
        String dirPath = ImgUrl.substring(0, ImgUrl.lastIndexOf("/"));
        Log.e(TAG, "上传图片的本地路径为：" + ImgUrl);
        String[] parts = ImgUrl.split("/");
        // 前台选取图片的路径
        for (int i = 0; i < parts.length; i++) {
            // Only the last segment is used, so /sdcard/pic/a.png becomes File(/sdcard/pic,
            // a.png). file stays null only if split yields no parts.
            if (i == parts.length - 1) {
                String fileName = parts[i];
                file = new File(dirPath, fileName);
            }
        }
        if (file == null) {
            return false;
        }
        // The part is labelled image/png whatever the file's extension, and it goes out under the
        // form field name file with the local file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part photoBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The token travels in the x-token header declared on BaseApi.upload.
        Call<Data<FileData>> request = mBaseApi.upload(mToken, photoBody);
        request.enqueue(new Callback<Data<FileData>>() {
            @Override
            public void onResponse(Call<Data<FileData>> call, Response<Data<FileData>> response) {
                Data<FileData> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                if (data.getData() == null) {
                    callback.onResult(-3, null);
                    return;
                }
                // Success needs both the payload and its file entry; if either is missing the
                // result is -3.
                FileBean file = data.getData().getFile();
                if (file == null) {
                    callback.onResult(-3, null);
                    return;
                }
                callback.onResult(1, file);
            }

            @Override
            public void onFailure(Call<Data<FileData>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
        return true;
    }

    private ApiFactory() {
        // 日志拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String log) {
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 客户端配置
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // 初始化相关数据
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // Retrofit requires the base URL to end with '/', so a value set through the
        // bwprint.api.url property must keep the trailing slash. The Gson instance parses dates
        // written as yyyy-MM-dd HH:mm:ss.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // mBaseApi is final and assigned only here, so every request method shares this one
        // client.
        mBaseApi = retrofit.create(BaseApi.class);
    }

    // 拼接静态资源路径
    public String getStaticUrl(String url) {
        return STATIC_URL + url;
    }


    // 用户登录接口
    public void requestLogin(String UserName, String Password, final OnResultLisenter<UserInfo> callback) {
        // 封装请求的数据
        UserRequest userRequest = new UserRequest();
        // The Gson converter factory serializes UserRequest to JSON.
        userRequest.setUsername(UserName);
        userRequest.setPassword(Password);
        mBaseApi.login(userRequest).enqueue(new Callback<Data<UserData>>() {
            @Override
            public void onResponse(Call<Data<UserData>> call, Response<Data<UserData>> response) {
                Data<UserData> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                UserData userData = data.getData();
                if (userData == null) {
                    callback.onResult(-3, null);
                    return;
                }
                // The token, user id and user name are saved before the callback runs, so a screen
                // reacting to code 1 can already read them from KBSpreferences. mToken is updated
                // as well for uploadImage.
                KBSpreferences.setCustomToken(userData.getToken());
                KBSpreferences.setCustomUserId(userData.getUser().getID());
                KBSpreferences.setCustomUserName(userData.getUser().getUserName());
                mToken = userData.getToken();
                callback.onResult(1, userData.getUser());
            }

            @Override
            public void onFailure(Call<Data<UserData>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
    }

    // 手机号码登录
    public void requestPhoneLogin(String Phone, String Code, final OnResultLisenter<UserInfo> callback) {
        // 封装请求的数据
        SmsRequest userRequest = new SmsRequest();
        userRequest.setPhone(Phone);
        userRequest.setCode(Code);
        // For login the tempid field is sent as an empty string, unlike the fixed template id used
        // by requestSendSmsCode.
        userRequest.setTempid("");
        mBaseApi.phoneLogin(userRequest).enqueue(new Callback<Data<UserData>>() {
            @Override
            public void onResponse(Call<Data<UserData>> call, Response<Data<UserData>> response) {
                Data<UserData> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                UserData userData = data.getData();
                if (userData == null) {
                    callback.onResult(-3, null);
                    return;
                }
                // This is the same persistence as requestLogin, so either login path leaves the
                // same stored state.
                KBSpreferences.setCustomToken(userData.getToken());
                KBSpreferences.setCustomUserId(userData.getUser().getID());
                KBSpreferences.setCustomUserName(userData.getUser().getUserName());
                mToken = userData.getToken();
                callback.onResult(1, userData.getUser());
            }

            @Override
            public void onFailure(Call<Data<UserData>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
    }

    // 用户注册接口
    public void requestRegister(String UserName, String Password, final OnResultLisenter<Boolean> callback) {
        // 封装请求的数据
        UserRequest userRequest = new UserRequest();
        userRequest.setUsername(UserName);
        userRequest.setPassword(Password);
        // Registration only reports success or failure. It stores neither token nor user, so
        // uploadImage still needs a later login.
        mBaseApi.register(userRequest).enqueue(new Callback<Data<UserData>>() {
            @Override
            public void onResponse(Call<Data<UserData>> call, Response<Data<UserData>> response) {
                Data<UserData> data = response.body();
                if (data == null) {
                    callback.onResult(-1, false);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, false);
                    return;
                }
                // data数据为null
                UserData userData = data.getData();
                if (userData == null) {
                    callback.onResult(-3, false);
                    return;
                }
                callback.onResult(1, true);
            }

            @Override
            public void onFailure(Call<Data<UserData>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, false);
            }
        });
    }

    // 模板分享列表
    public void requestStypeInfo(String Name,int page, int pageSize, final OnResultLisenter<StyleInfoList> callback) {
        // Name, page and pageSize are sent as query parameters. A payload whose app list is null
        // counts as missing data and gives -3, while an empty list still succeeds.
        mBaseApi.getStyleInfo(Name,page, pageSize).enqueue(new Callback<Data<StyleInfoList>>() {
            @Override
            public void onResponse(Call<Data<StyleInfoList>> call, Response<Data<StyleInfoList>> response) {
                Data<StyleInfoList> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                StyleInfoList styleInfoList = data.getData();
                if (styleInfoList == null) {
                    callback.onResult(-3, null);
                    return;
                }
                if (styleInfoList.getApp() == null) {
                    callback.onResult(-3, null);
                    return;
                }
                callback.onResult(1, styleInfoList);
            }

            @Override
            public void onFailure(Call<Data<StyleInfoList>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
    }

    // 查询最新的版本信息
    public void requestAppinfo(final OnResultLisenter<AppInfo> callback) {
        Log.e("Log","执行更新请求！！！");
        // The AppType query value is a literal, so every call asks for the same application's
        // releases.
        mBaseApi.getAppinfo("REL2663").enqueue(new Callback<Data<AppInfoList>>() {
            @Override
            public void onResponse(Call<Data<AppInfoList>> call, Response<Data<AppInfoList>> response) {
                Data<AppInfoList> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                AppInfoList appInfoList = data.getData();
                if (appInfoList == null) {
                    callback.onResult(-3, null);
                    return;
                }
                if (appInfoList.getApp() == null) {
                    callback.onResult(-3, null);
                    return;
                }
                // An empty list is a success with a null result, so callers must check for null
                // even on code 1.
                if (appInfoList.getApp().size() == 0) {
                    callback.onResult(1,null);
                    return;
                }
                // Only the first entry is returned, so the server's ordering decides which release
                // that is.
                callback.onResult(1, appInfoList.getApp().get(0));
            }

            @Override
            public void onFailure(Call<Data<AppInfoList>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
    }

    // 查询打印机固件信息
    public void requestFirmwareInfo(final OnResultLisenter<JsonObject> callback) {
        // @Url makes the constant the request target. Retrofit resolves a relative value against
        // BASEURL and uses an absolute one as it is.
        mBaseApi.getFirmwareInfo(HttpInterfaceConstant.BW_UPLOAD_PRINTER_FIRMWARE).enqueue(new Callback<Data<JsonObject>>() {
            @Override
            public void onResponse(Call<Data<JsonObject>> call, Response<Data<JsonObject>> response) {
                Data<JsonObject> data = response.body();
                // The nested conditional checks in the same order as the other methods: null body
                // gives -1, non-zero code gives -2, null payload gives -3, otherwise 1. Unlike
                // them, it passes the payload through even on -2 and logs nothing. Example: a body
                // with code 0 and data present yields (1, data).
                callback.onResult(data == null ? -1 : data.getCode() != 0 ? -2 : data.getData() == null ? -3 : 1, data == null ? null : data.getData());
            }

            @Override
            public void onFailure(Call<Data<JsonObject>> call, Throwable t) {
                callback.onResult(-1, null);
            }
        });
    }

    // 获取短信验证码
    public void requestSendSmsCode(String Phone, final OnResultLisenter<SmsData> callback) {
        // 封装请求数据
        SmsRequest smsRequest = new SmsRequest();
        smsRequest.setPhone(Phone);
        // The template id is a fixed literal passed through to the SMS endpoint.
        smsRequest.setTempid("1939395");
        mBaseApi.sendSmsCode(smsRequest).enqueue(new Callback<Data<SmsData>>() {
            @Override
            public void onResponse(Call<Data<SmsData>> call, Response<Data<SmsData>> response) {
                Data<SmsData> data = response.body();
                if (data == null) {
                    callback.onResult(-1, null);
                    return;
                }
                if (data.getCode() != 0) {
                    Log.e(TAG, data.getMsg());
                    callback.onResult(-2, null);
                    return;
                }
                // data数据为null
                SmsData smsData = data.getData();
                if (smsData == null) {
                    callback.onResult(-3, null);
                    return;
                }
                callback.onResult(1, smsData);
            }

            @Override
            public void onFailure(Call<Data<SmsData>> call, Throwable t) {
                Log.e(TAG, t.getMessage() + "," + t.toString());
                callback.onResult(-1, null);
            }
        });
    }
}

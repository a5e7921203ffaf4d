/*
 * Base for request classes that share an application-scoped Volley queue and a common tag scheme,
 * with subclasses supplying only the tag suffix. GET and POST both pass this object, a method code
 * and both callbacks to NetRequestSender, so the queue and context set in the constructor are what
 * each request is sent with. The tag builders all join three parts through TagUtils and differ
 * only in which prefix comes first. release cancels everything in the queue and drops both the
 * queue and the context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.yao.guang.base.net.BaseModel;

import org.json.JSONObject;

/**
 * 网络请求接口，该抽象类声明了通用的 HTTP 请求方法
 */
public abstract class BaseNetRequest {

    public static final int DEFAULT_TIMEOUT_MS = 5_000;
    /**
     * Method codes handed to NetRequestSender: GET is 0 and POST is 1.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public Context context;
    /**
     * 请求队列
     */
    public RequestQueue requestQueue;

    /**
     * 获取请求 tag 的后缀
     *
     * @return tag
     */
    public abstract String getTagSuffix();

    public BaseNetRequest(Context context) {
        // The parameter is rebound to the application context before both the queue lookup and the
        // field, so neither holds on to an Activity.
        context = context.getApplicationContext();
        this.requestQueue = VolleyHelper.getQueue(context);
        this.context = context;
    }

    public String getAdName() {
        // Runtime simple name of the concrete subclass, so each subclass reports its own name
        // without overriding this.
        return getClass().getSimpleName();
    }

    /**
     * 发送 POST 请求
     */
    public <T extends BaseModel> void post(
      Object tagHost,
      String url,
      Class<T> responseBean,
      @Nullable ResponseCallback<JSONObject> jsonCallback,
      @NonNull ResponseCallback<ModelResponse<T>> modelCallback) {
        NetRequestSender.send(
          this, tagHost, METHOD_POST, url, responseBean, jsonCallback, modelCallback);
    }


    public String buildTagWith(String tag, String name) {
        // Joins the prefix from getTagPrefix, then the given tag, then the name, in that order.
        return TagUtils.join(getTagPrefix(), tag, name);
    }

    public AppComponentProvider.AdConfigComponent getConfigComponent(){
        // Casts whatever component the provider returns for this context, so a provider holding a
        // different component type throws ClassCastException here.
        return (AppComponentProvider.AdConfigComponent) AppComponentProvider.get(context).getComponent();
    }

    /**
     * 构建命名标签
     *
     * @param name 名称
     * @return 命名标签
     */
    public String buildNamedTag(String name) {
        // The name is passed as buildTagWith's last part, which makes it the third joined
        // value after prefix and suffix.
        return buildTagWith(getTagSuffix(), name);
    }

    /**
     * 构建日志标签
     *
     * @param path 标签
     * @return 日志标签
     */
    public String buildLogTag(String path) {
        String rootTag = TagUtils.getRootTag();
        String suffix = getTagSuffix();
        // Same three-part order as buildTagWith, but the first part comes from getRootTag instead
        // of getPrefix.
        return TagUtils.join(rootTag, suffix, path);
    }

    /**
     * 获取请求 tag 的前缀
     *
     * @return tag 前缀
     */
    public String getTagPrefix() {
        return TagUtils.getPrefix();
    }

    /**
     * 资源回收
     */
    public void release() {
        if (requestQueue != null) {
            // The filter accepts every request, so everything in the queue is cancelled regardless
            // of tag.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Nulling the queue turns a second release into a no-op for cancellation; context is
            // cleared either way.
            requestQueue = null;
        }

        context = null;
    }


    /**
     * 发送 GET 请求
     */
    public <T extends BaseModel> void get(
      Object tagHost,
      String url,
      Class<T> responseBean,
      @Nullable ResponseCallback<JSONObject> jsonCallback,
      @NonNull ResponseCallback<ModelResponse<T>> modelCallback) {
        NetRequestSender.send(
          this, tagHost, METHOD_GET, url, responseBean, jsonCallback, modelCallback);
    }


    /**
     * Three-part tag whose first part is the id prefix, followed by the subclass suffix and the
     * id.
     */
    public String buildTaggedId(String id) {
        return TagUtils.join(TagUtils.getIdPrefix(), getTagSuffix(), id);
    }

    /**
     * Three-part tag whose first part is the path prefix, followed by the subclass suffix and the
     * path.
     */
    public String buildTaggedPath(String path) {
        return TagUtils.join(TagUtils.getPathPrefix(), getTagSuffix(), path);
    }

}

/*
 * Exposes the @JsApiMethod methods of a JsApiInterface object to a page. The constructor indexes
 * each method by its name plus the JS type names of its parameters, and builds the script that
 * defines the bridge object. call() takes the text the page passed to prompt(), rebuilds the same
 * key from the page's types array, and converts each argument to the Java parameter type. It then
 * invokes the method reflectively and returns the JSON that prompt() should yield.
 */
package com.tencent.qqlive.sdk.jsapi.api;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.qqlive.sdk.jsapi.JSApiLog;
import com.tencent.qqlive.sdk.jsapi.utils.WebUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The JS bridge without addJavascriptInterface: the preload script gives the page an object named
 * bridgeName with one function per @JsApiMethod method; a call goes to Java through prompt() as
 * {"method":name,"types":[..],"args":[..]} (types "object", "function", "string", "number",
 * "boolean"; a function is sent as the index of its callback) and call() answers
 * {"code":200,"result":..} or {"code":500,"result":"error text"}.
 */
public class JsCallJava {
    private static final String TAG = "JsCallJava";
    private final String bridgeName;
    private final JsApiInterface javaInterface;
    /**
     * Keys look like "play_string_function" for play(String, JsCallback). Overloads that map to
     * the same key keep only the one getMethods returns last.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadInterfaceJS;

    public JsCallJava(Context context, String bridgeName, JsApiInterface javaInterface) {
        this.bridgeName = bridgeName;
        this.javaInterface = javaInterface;
        // Gives one JS wrapper per method name, however many overloads there are, in the order
        // they were first seen.
        Set<String> names = new LinkedHashSet<>();
        if (javaInterface != null) {
            for (Method method : javaInterface.getClass().getMethods()) {
                if (method.getAnnotation(JsApiMethod.class) == null) {
                    continue;
                }
                StringBuilder key = new StringBuilder(method.getName());
                for (Class<?> type : method.getParameterTypes()) {
                    key.append('_').append(typeName(type));
                }
                methods.put(key.toString(), method);
                names.add(method.getName());
            }
        }
        StringBuilder list = new StringBuilder();
        for (String name : names) {
            list.append(list.length() > 0 ? "," : "").append('"').append(name).append('"');
        }
        // The script returns early when window.<bridgeName> already exists, so loading it twice
        // does nothing. Otherwise it defines the queue of pending callbacks, the event dispatcher
        // named by WebUtils.JSAPI_JS_EVENT_HANDLER, call, and one wrapper per name. Then it fires
        // WebUtils.JS_EVENT_READY. _callback deletes a function's queue slot before running it, so
        // each function runs once.
        preloadInterfaceJS = "javascript:(function(){if(window." + bridgeName + ")return;"
                + "var b={queue:[],"
                + "_callback:function(id,res){var f=b.queue[id];if(f){delete b.queue[id];f(res);}},"
                + WebUtils.JSAPI_JS_EVENT_HANDLER + ":function(m){var e=document.createEvent('HTMLEvents');"
                + "e.initEvent(m.name,true,true);e.data=m.data;document.dispatchEvent(e);},"
                + "call:function(){var a=Array.prototype.slice.call(arguments),m=a.shift(),t=[],v=[];"
                + "for(var i=0;i<a.length;i++){var k=typeof a[i];"
                + "if(k=='function'){b.queue.push(a[i]);t.push(k);v.push(b.queue.length-1);}"
                + "else{t.push(k);v.push(a[i]);}}"
                + "var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));"
                + "if(r.code!=200)throw '" + bridgeName + " call error: '+r.result;return r.result;}};"
                + "[" + list + "].forEach(function(m){b[m]=function(){"
                + "return b.call.apply(b,[m].concat(Array.prototype.slice.call(arguments)));};});"
                + "window." + bridgeName + "=b;"
                + "var e=document.createEvent('HTMLEvents');e.initEvent('" + WebUtils.JS_EVENT_READY + "',true,true);"
                + "document.dispatchEvent(e);})()";
    }

    /**
     * Mirrors JS typeof: any parameter that is not a JSONObject, JsCallback, String or boolean
     * counts as "number", so int, long and double all match a JS number.
     */
    private static String typeName(Class<?> type) {
        if (type == JSONObject.class) {
            return "object";
        } else if (type == JsCallback.class) {
            return "function";
        } else if (type == String.class) {
            return "string";
        } else if (type == boolean.class || type == Boolean.class) {
            return "boolean";
        }
        return "number";
    }

    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    /** Runs one call from the page (the prompt text) and gives back the answer for prompt(). */
    public String call(WebView webView, String message) {
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONArray types = call.optJSONArray("types");
            JSONArray args = call.optJSONArray("args");
            StringBuilder key = new StringBuilder(name);
            // With no types array, the key is the bare name, which matches only a method without
            // parameters.
            int count = types == null ? 0 : types.length();
            for (int i = 0; i < count; i++) {
                key.append('_').append(types.getString(i));
            }
            Method method = methods.get(key.toString());
            if (method == null) {
                return answer(500, "no method " + key);
            }
            Class<?>[] paramTypes = method.getParameterTypes();
            // count comes from the page, but a matching key has one type per parameter, so count
            // equals the parameter count.
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                Class<?> type = paramTypes[i];
                if (type == JSONObject.class) {
                    // optJSONObject gives null when the argument is not an object, instead of
                    // failing the call.
                    values[i] = args.optJSONObject(i);
                } else if (type == JsCallback.class) {
                    // The argument is the queue index the script assigned; for example, the first
                    // function passed on a page is 0.
                    values[i] = new JsCallback(webView, bridgeName, args.getInt(i));
                } else if (type == String.class) {
                    values[i] = args.isNull(i) ? null : args.getString(i);
                } else if (type == boolean.class || type == Boolean.class) {
                    values[i] = args.getBoolean(i);
                } else if (type == long.class || type == Long.class) {
                    values[i] = args.getLong(i);
                } else if (type == double.class || type == Double.class) {
                    values[i] = args.getDouble(i);
                } else {
                    // Any other numeric parameter is filled through getInt, which truncates a JS
                    // 2.5 to 2.
                    values[i] = args.getInt(i);
                }
            }
            // An exception thrown inside the method arrives as InvocationTargetException and is
            // answered with code 500.
            Object result = method.invoke(javaInterface, values);
            return answer(200, result);
        } catch (Exception e) {
            JSApiLog.e(TAG, e);
            return answer(500, "call error: " + e);
        }
    }

    /**
     * JSONObject.NULL keeps a "result":null key, so the page reads null rather than undefined. The
     * fixed fallback covers a put that throws, such as for a NaN double result.
     */
    private static String answer(int code, Object result) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("result", result == null ? JSONObject.NULL : result);
            return json.toString();
        } catch (Exception e) {
            return "{\"code\":500,\"result\":null}";
        }
    }
}

package io.ralrotec.www.utils.okgo3;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <p>描述：通用的Json解析工具</p>
 * 本类提供了常用的Json转换工具，包括Json字符串转Gson，Json字符串转List，Json字符串转Array<br>
 * 注意，本类中使用的转换引擎都是使用Gson来进行转换的<br>
 */
public class Convert {

    /**
     * Every conversion goes through this one shared Gson instance; Gson can be used from several
     * threads at once, so no locking is needed here.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * The nested holder class loads only on the first create() call, so the Gson is built lazily
     * and exactly once, under the JVM's class-initialisation guarantee.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    //==============================================Json 转 Bean===============================================================

    /**
     * 将json转为javabean对象
     *
     * @param jsonStr
     * @param beanClass
     * @see #fromJson(String, Type)
     */
    public static <T> T fromJson(String jsonStr, Class<T> beanClass) throws JsonIOException, JsonSyntaxException {
        // Gson returns null for a null or empty string instead of throwing.
        return create().fromJson(jsonStr, beanClass);
    }


    /**
     * 将json转为数组或带泛型对象 <p/>
     * Demo1:<br/>
     * Type type = new TypeToken<ArrayList<T> >() {}.getType();<br/>
     * List<T> list = Convert.fromJson(josnStr, type); <p/>
     * <p>
     * Demo2:<br/>
     * MyData<T> myData = new MyData<>();<br/>
     * Type type1 = new TypeToken<MyData<T>>() {}.getType();<br/>
     * MyData<T> newMyData = Convert.fromJson(josnStr11, type1); <p/>
     *
     * @param json
     * @param type
     * @see #fromJson(String, Class)
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    /**
     * 通过reader 将Json转成Bean，T表示一个泛型Bean
     *
     * @param reader 记得关闭
     * @param type   通过 {@link com.google.gson.reflect.TypeToken} 获取
     * @return 对应的Bean
     */
    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        // The reader is neither opened nor closed here; the caller owns it and must close it, as
        // with the Reader overloads below.
        return create().fromJson(reader, type);
    }

    /**
     * Json 转化为Bean
     *
     * @param json
     */
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    /**
     * Json流 转化为 T Bean
     *
     * @param json
     * @param type
     * @param <T>
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(Reader json, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, type);
    }

    //==============================================Bean 转 Json===============================================================

    /**
     * Bean 转化为Json
     */
    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * Bean 转化为Json
     */
    public static String toJson(Object src, Type type) {
        return create().toJson(src, type);
    }
}

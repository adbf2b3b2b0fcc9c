/*
 * Resolves resources by name at runtime instead of through generated R fields, always against the
 * calling Context's package. getResourceId and getIdentifier2 both wrap Resources.getIdentifier,
 * differing only in argument order, and the typed getters pass a type such as layout, id or
 * drawable. A name that does not exist yields 0. The view helpers use these ids to inflate layouts
 * and find views by name, and getAttribute reads custom XML attributes from an AttributeSet by
 * name.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ResourceUtil {

    /**
     * 自定义属性名与索引的映射
     */
    private static Map<String, Integer> attrIndexMap = new HashMap<>();

    static {

        // idx++ hands out positions in put order, so image maps to 0, inputType to 1 and
        // title_logo_layout to 10.
        int idx = 0;
        attrIndexMap.put("image", idx++);
        attrIndexMap.put("inputType", idx++);
        attrIndexMap.put("hint", idx++);
        attrIndexMap.put("warning", idx++);
        attrIndexMap.put("imagevisibility", idx++);
        attrIndexMap.put("buttonvisibility", idx++);
        attrIndexMap.put("backvisibility", idx++);
        attrIndexMap.put("closevisibility", idx++);
        attrIndexMap.put("pay_icon", idx++);
        attrIndexMap.put("pay_icon_desc", idx++);
        attrIndexMap.put("title_logo_layout", idx++);
    }

    /**
     * 根据类型和名称获取资源id
     *
     * @param context
     * @param type
     * @param name
     * @return
     */
    private static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in this package,
        // and the getters pass that 0 straight back.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 获取布局id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getLayoutResourceId(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    /**
     * 获取控件id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    /**
     * 根据名称获取字符串资源id
     *
     * @return
     */
    public static int getStringResourceId(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    /**
     * 获取R.mipmap中的资源
     *
     * @param context
     * @param name
     * @return
     */
    public static int getMipmapResourceId(Context context, String name) {
        return getIdentifier2(context, name, "mipmap");
    }

    /**
     * 获取R.drawable中资源的id
     *
     * @param context
     * @param resId
     * @return
     */
    public static int getDrawableIdentifer(Context context, String resId) {
        return getIdentifier2(context, resId, "drawable");
    }

    public static int getIdIdentifier(Context context, String idName) {
        return getIdentifier2(context, idName, "id");
    }

    /**
     * 根据R.layout下面的字段得到view的layout
     *
     * @param context
     * @param layoutName
     * @return
     */
    public static int getLayoutIdentifier(Context context, String layoutName) {
        return getIdentifier2(context, layoutName, "layout");
    }

    public static int getStringIdentifer(Context context, String name) {
        return getIdentifier2(context, name, "string");
    }

    /**
     * 根据R.style下面的字段获取style
     *
     * @param context
     * @param name
     * @return
     */
    public static int getStyleIdentifer(Context context, String name) {
        return getIdentifier2(context, name, "style");
    }

    private static int getIdentifier2(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * 加载布局文件
     *
     * @param context
     * @param layoutResId
     * @param <T>
     * @return
     */
    public static <T extends View> T inflateLayout(Context context, int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root element's layout_ attributes get no parent
        // LayoutParams. The cast to T is unchecked, so asking for the wrong View type fails at the
        // caller.
        return (T) inflater.inflate(layoutResId, null);
    }

    /**
     * 根据控件名称获取对应可用的View
     *
     * @param view
     * @param name
     * @param <T>
     * @return
     */
    public static <T extends View> T findViewByName(View view, String name) {
        // Searches the given view's subtree for the id that name resolves to in that view's own
        // Context.
        int id = getIdResourceId(view.getContext(), name);
        return view.findViewById(id);
    }

    /**
     * 根据属性名获取属性值
     *
     * @param attrs
     * @param attrName
     * @param clz
     * @param defValue
     * @param <T>
     * @return
     */
    public static <T> T getAttribute(Context context, AttributeSet attrs, String attrName, Class<T> clz, T defValue) {
        // Scans the attributes in order and stops at the first whose name equals attrName. With no
        // match, or a clz other than the four handled, defValue is returned.
        T result = defValue;
        int size = attrs.getAttributeCount();
        for (int i = 0; i < size; i++) {
            if (attrs.getAttributeName(i).equals(attrName)) {
                String val = attrs.getAttributeValue(i);
                if (clz.equals(String.class)) {
                    //TODO how to know String is resId?
                    if (val.startsWith("@")) {
                        result = (T) context.getResources().getString(Integer.valueOf(val.replace("@", "")));
                    } else {
                        result = (T) val;
                    }
                } else if (clz.equals(Boolean.class)) {
                    // Boolean.valueOf gives true only for "true" in any letter case; every other
                    // text, such as "1", gives false.
                    result = (T) Boolean.valueOf(val);
                } else if (clz.equals(Drawable.class)) {
                    // Drawable and View values must also be "@"+id references; the id is parsed
                    // the same way as for strings.
                    result = (T) context.getResources().getDrawable(Integer.valueOf(val.replace("@", "")));
                } else if (clz.equals(View.class)) {
                    result = (T) LayoutInflater.from(context).inflate(Integer.valueOf(val.replace("@", "")), null);
                }
                break;
            }
        }
        return result;
    }


    public static String getStringByName(Context context, String name) {
        int id = getStringResourceId(context, name);
        // A name with no string resource gives id 0, and getString(0) throws
        // Resources.NotFoundException.
        return context.getResources().getString(id);
    }

    /**
     * 获取控件属性ID
     *
     * @param activity
     * @return
     */
    public static int[] getAttrIds(Context activity) {
        String pkgName = activity.getPackageName();
        // Each name is qualified as package:attr so getIdentifier finds it under this package.
        // Array positions follow this listing, with image at 0, title_logo_layout at 13 and
        // buttonvisibility at both 5 and 8. Any attr not defined gives 0.
        int[] attrs = {
                getAttrId(activity, pkgName + ":image"),
                getAttrId(activity, pkgName + ":inputType"),
                getAttrId(activity, pkgName + ":hint"),
                getAttrId(activity, pkgName + ":warning"),
                getAttrId(activity, pkgName + ":titlecontent"),
                getAttrId(activity, pkgName + ":buttonvisibility"),
                getAttrId(activity, pkgName + ":hideviewvisibility"),
                getAttrId(activity, pkgName + ":imagevisibility"),
                getAttrId(activity, pkgName + ":buttonvisibility"),
                getAttrId(activity, pkgName + ":backvisibility"),
                getAttrId(activity, pkgName + ":closevisibility"),
                getAttrId(activity, pkgName + ":pay_icon"),
                getAttrId(activity, pkgName + ":pay_icon_desc"),
                getAttrId(activity, pkgName + ":title_logo_layout")
        };
        return attrs;
    }

    /**
     * 获取R.attr中特定字段的ID
     *
     * @param context
     * @param name
     * @return
     */
    public static int getAttrId(Context context, String name) {
        return getIdentifier2(context, name, "attr");
    }
}

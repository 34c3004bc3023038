/*
 * Builds the plain text that a signature is computed from, using either a map or a bean's getters.
 * objectForSign turns each public getter into a map entry and passes the map to mapForSign.
 * mapForSign joins the values in sorted key order, each followed by "|", and ends with the app
 * key. A null bean gives null and an empty map gives an empty string.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述： 用于签名的转换等工具方法
 */
public class SignUtil {


    public static String objectForSign(Object dataObj,String appKey){
        if (dataObj != null) {
            HashMap<String,String> map=new HashMap<String, String>();
            // getMethods returns public methods, inherited ones included, so getters from
            // superclasses also become entries.
            Method[] methods = dataObj.getClass().getMethods();
            for(Method method:methods){
                if(method!=null&&method.getName().startsWith("get")){
                    // Skips getClass and any other getter whose name starts with it, such as
                    // getClassName.
                    if(!method.getName().startsWith("getClass")){
                        try {
                            String value="";
                            String  temp=method.getReturnType().getSimpleName();
                            // Only int, double and String getters supply values; any other return
                            // type is stored as an empty string.
                            if(temp.equalsIgnoreCase("int")){
                                int result=0;
                                try {
                                    // If the getter throws, the value stays at its default, so a
                                    // failing int getter signs as "0" and a double as "0.0".
                                    result= (int) method.invoke(dataObj);
                                }catch (InvocationTargetException e){}

                                value= String.valueOf(result);
                            }else if(temp.equalsIgnoreCase("double")){
                                double d=0.0;
                                try {
                                    d= new Double(method.invoke(dataObj).toString());
                                }catch (InvocationTargetException e){}
                                value= String.valueOf(d);
                            }else if(temp.equalsIgnoreCase("String")){
                                try {
                                    value= (String) method.invoke(dataObj);
                                }catch (InvocationTargetException e){}
                            }
                            // Removes the first "get" and lowercases the next letter, e.g.
                            // getOrderNo becomes orderNo; a method named just "get" gives an empty
                            // key and is skipped.
                            String key=method.getName().replaceFirst("get","");
                            if(key.length()>0){
                                String firstChar=String.valueOf(key.charAt(0)).toLowerCase();
                                key=firstChar+key.substring(1);
                                // A null value is stored as an empty string, so the field still
                                // adds its separator.
                                if(value!=null&&value!=""){
                                    map.put(key,value);
                                }else {
                                    map.put(key,"");
                                }
                            }
                        }catch (IllegalArgumentException | IllegalAccessException e){}
                    }

                }
            }
            return mapForSign(map, appKey);
        }
        return null;
    }

    public static String mapForSign(Map<String,String> map,String appKey){

        if (map != null && !map.isEmpty()) {
            List<String> keyList = new ArrayList<String>(map.keySet());
            // Natural String order, which is case-sensitive, so uppercase keys sort before
            // lowercase ones.
            Collections.sort(keyList);

            StringBuilder sb = new StringBuilder();

            for (String key : keyList) {
                String value = map.get(key);
                
                // The signature and timestamp fields are left out, so a map that already holds a
                // signature gives the same text as one without it.
                if("cp_signature".equalsIgnoreCase(key) || "cp_timestamp".equalsIgnoreCase(key)){
                    continue;
                }
                
                // A null value adds nothing, but the "|" still follows it.
                if(value != null){
                    sb.append(value);
                }
                sb.append("|");
            }
            
            // Example: {b:"2", a:"1"} with app key "k" gives "1|2|k|".
            sb.append(appKey).append("|");
            return sb.toString();
        } else {
            return "";
        }
    }

    
}

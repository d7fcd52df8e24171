package com.belreza.sdk.utils;

public class Arrays{

    /**
     * Null or empty arrays return false. A null element matches only a null argument; any other
     * is matched with equals on the array element.
     */
    public static boolean contain(Object[] array,Object element){
        if(array==null || array.length==0)
            return false;
        for (Object ele:array
             ) {
            if(ele == null ? element == null : ele.equals(element)) return true;
        }
        return false;
    }
}

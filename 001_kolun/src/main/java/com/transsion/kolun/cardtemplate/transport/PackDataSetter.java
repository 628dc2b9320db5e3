/*
 * Reads and writes the "data" and "layout" fields of any Pack subclass through reflection, so
 * callers need not know the concrete subclass. On null input or a missing field, the methods
 * return false or null rather than throwing.
 */
package com.transsion.kolun.cardtemplate.transport;

import com.transsion.kolun.cardtemplate.transport.pack.Pack;

import java.lang.reflect.Field;

public class PackDataSetter {


    public static <T> boolean setData(T data, Pack preloadPack) {
        if (data == null || preloadPack == null) {
            return false;
        }
        Class<? extends Pack> clazz = preloadPack.getClass();
        try {
            // getField finds only public fields, including inherited ones. A non-public "data"
            // field throws NoSuchFieldException and the method returns false.
            Field field = clazz.getField("data");
            field.setAccessible(true);
            // A value of the wrong type makes field.set throw IllegalArgumentException, which is
            // not among the caught exceptions.
            field.set(preloadPack, data);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return false;
    }

    public static <T> T getData(Pack preloadPack) {
        if (preloadPack == null) {
            return null;
        }
        Class<? extends Pack> clazz = preloadPack.getClass();
        try {
            Field field = clazz.getField("data");
            field.setAccessible(true);
            // The cast is unchecked, so a mismatched T fails only later, where the caller assigns
            // the result.
            return (T) field.get(preloadPack);
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
        }
        return null;
    }

    public static <T> boolean setLayout(T layout, Pack preloadPack) {
        if (layout == null || preloadPack == null) {
            return false;
        }
        Class<? extends Pack> clazz = preloadPack.getClass();
        try {
            Field field = clazz.getField("layout");
            field.setAccessible(true);
            field.set(preloadPack, layout);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return false;
    }

    public static <T> T getLayout(Pack preloadPack) {
        if (preloadPack == null) {
            return null;
        }
        Class<? extends Pack> clazz = preloadPack.getClass();
        try {
            Field field = clazz.getField("layout");
            field.setAccessible(true);
            return (T) field.get(preloadPack);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return null;
    }

}

package com.transsion.kolun.aidatacenter.common.util;

import java.util.LinkedList;

/**
 * Pool of reusable objects. createPool fills it with initSize objects; an empty pool grows by
 * growSize at a time, and at most maxSize released objects are kept for reuse.
 */
public abstract class SimpleObjectPool<T> {
    private final LinkedList<T> freeList = new LinkedList<>();
    private int maxSize;
    private int growSize;

    public abstract T create();

    public synchronized void createPool(int initSize, int maxSize, int growSize) {
        this.maxSize = maxSize;
        this.growSize = growSize;
        for (int i = freeList.size(); i < initSize; i++) {
            freeList.add(create());
        }
    }

    /**
     * Throws NoSuchElementException when the pool is empty and may not grow.
     */
    public synchronized T getObject() {
        if (freeList.isEmpty()) {
            for (int i = 0; i < growSize; i++) {
                freeList.add(create());
            }
        }
        return freeList.removeFirst();
    }

    public synchronized void release(T object) {
        if (freeList.size() < maxSize) {
            freeList.add(object);
        }
    }
}

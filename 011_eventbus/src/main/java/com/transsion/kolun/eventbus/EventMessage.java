/*
 * Event carrying an action string and a string payload, reused through a static pool, sent over
 * the default bus, and copied through Parcel or JSON. obtain prefers the free entry at the back of
 * the pool and moves it to the front once taken; otherwise it adds a fresh instance at the front.
 * recycle marks an entry free. Parcel writes and reads use the same field order. createByParcel
 * draws from the pool, while CREATOR does not.
 */
package com.transsion.kolun.eventbus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EventMessage extends EventBus.Event implements Parcelable {

    private String extras;
    private String action;
    private String targetEvent;
    /**
     * True when the message is free in the pool. obtain clears it when it hands the message out.
     */
    private boolean unUsed;

    private static final int MAX_DEQUE_LENGTH = 32;

    /**
     * Each call on the deque is thread-safe on its own, but obtain and the trimming lock it for
     * their multi-step changes.
     */
    private static Deque<EventMessage> mPool = new LinkedBlockingDeque<>();

    private EventMessage() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setTargetEvent(String targetEvent) {
        this.targetEvent = targetEvent;
    }

    public String getTargetEvent() {
        return this.targetEvent;
    }

    private boolean isRecycled(){
        return unUsed;
    }

    @Override
    public String getActionName(){
        return this.action;
    }

    public void send(){
        // A message with a null or empty action is logged and dropped, and never reaches the bus.
        if (TextUtils.isEmpty(this.action)){
            Utils.logWithPid("error:: no action set");
            return;
        }
        EventBus.getDefault().send(this);
    }

    /**
     * Clears the payload fields and marks the message free. Only createByJson and obtain call it
     * here.
     */
    private void recycle(){
        this.action = null;
        this.extras = null;
        this.targetEvent = null;
        this.unUsed = true;
    }

    public static EventMessage createByParcel(Parcel in) {
        EventMessage message = EventMessage.obtain();
        readFormParcel(message,in);
        return message;
    }

    public static EventMessage createByJson(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        EventMessage message = EventMessage.obtain();
        // Only keys that are present are copied. Missing ones keep whatever the obtained message
        // holds.
        if (jsonObject.containsKey("action")){
            message.setAction(jsonObject.getString("action"));
        }
        if (jsonObject.containsKey("extras")){
            message.setExtras(jsonObject.getString("extras"));
        }
        if (jsonObject.containsKey("targetEvent")){
            message.setTargetEvent(jsonObject.getString("targetEvent"));
        }

        // A message without an action is marked free and moved to the back, and an empty message
        // outside the pool is returned instead, so the next obtain() cannot hand out the caller's instance.
        if (TextUtils.isEmpty(message.getAction())){
            message.recycle();
            synchronized (mPool){
                mPool.remove(message);
                mPool.addLast(message);
            }
            return new EventMessage();
        }
        return message;
    }

    /**
     * Trims messages from the back until the size is 32, free or in use. A handed-out message is
     * never marked free again, so keeping the ones in use would grow the pool without bound; one
     * that leaves the pool stays with its holder. Example: 40 entries leave 32.
     */
    public static void recycleMessage(){
        if (mPool.size() <= MAX_DEQUE_LENGTH){
            return;
        }

        synchronized (mPool){
            while (mPool.size() > MAX_DEQUE_LENGTH){
                mPool.removeLast();
            }
            Utils.logWithPid("recycleMessage: mPool size " + mPool.size());
        }

    }

    public static EventMessage obtain(String action) {
        return obtain(action,null);
    }

    public static EventMessage obtain(String action, String extras) {
        EventMessage message = obtain();
        message.action = action;
        message.extras = extras;
        return message;
    }

    public static EventMessage obtain() {
        synchronized (mPool){
            int size = mPool.size();
            // Empty pool: a new message is created, kept at the front and handed out in use.
            if (size == 0){
                EventMessage msg = new EventMessage();
                mPool.addFirst(msg);
                return msg;
            }

            EventMessage msg = mPool.getLast();
            // Only the back entry is checked. When it is in use, a new message goes to the front
            // and the pool is trimmed. Example: pool [A in use] becomes [B, A] and B is returned.
            if (!msg.isRecycled()){
                msg = new EventMessage();
                mPool.addFirst(msg);
                recycleMessage();
                return msg;
            }

            msg.recycle();
            // With one entry it is already at the front, so no move is needed.
            if (size != 1){
                mPool.removeLast();
                mPool.addFirst(msg);
            }
            // Marks it in use so a later obtain will not hand it out again.
            msg.unUsed = false;
            return msg;
        }
    }

    public static final Creator<EventMessage> CREATOR = new Creator<EventMessage>() {
        public EventMessage createFromParcel(Parcel in) {
            EventMessage message = new EventMessage();
            readFormParcel(message,in);
            return message;
        }

        public EventMessage[] newArray(int size) {
            return new EventMessage[size];
        }
    };

    private static void readFormParcel(EventMessage message, Parcel in) {
        message.trace = in.readBoolean();
        message.requiresPost = in.readBoolean();
        message.cancelled = in.readBoolean();
        message.setAction(in.readString());
        message.setExtras(in.readString());
        // Flag written by writeToParcel: 1 means a targetEvent string follows; 0 reads back as an
        // empty string rather than null.
        int readBoolean = in.readInt();
        if (readBoolean != 0) {
            message.setTargetEvent(in.readString());
        } else {
            message.setTargetEvent("");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBoolean(this.trace);
        dest.writeBoolean(this.requiresPost);
        dest.writeBoolean(this.cancelled);
        dest.writeString(this.getAction());
        dest.writeString(this.getExtras());
        // Null and empty targetEvent both write only the 0 flag.
        if (!TextUtils.isEmpty(this.targetEvent)) {
            dest.writeInt(1);
            dest.writeString(this.targetEvent);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

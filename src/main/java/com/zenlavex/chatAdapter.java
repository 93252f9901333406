/*
 * Holds one chat message's values: text, date, sender and recipient ids, sender name, a myImage
 * string, a file URL and an optional Bitmap. Either constructor fills them, and getters and
 * setters read or replace them. No setter validates its argument; each one just overwrites its
 * field.
 */
package com.zenlavex;

import android.graphics.Bitmap;

public class chatAdapter {
    /**
     * These fields are package-private, so code in com.zenlavex can read or write them directly,
     * bypassing the accessors.
     */
    String Message,date,FromId,Toid,myImage;
    String NameSender,fileUrl;
    Bitmap img;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * This variant takes a Bitmap in the fifth slot, where the other constructor takes fileUrl, so
     * the argument order must match the constructor chosen.
     */
    public chatAdapter(String message, String date, String fromId, String toid, Bitmap img, String nameSender, String MyImage, String fileUrl) {
        Message = message;
        this.date = date;
        FromId = fromId;
        Toid = toid;
        this.img = img;
        NameSender = nameSender;
        myImage =MyImage;
        this.fileUrl = fileUrl;
    }
    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }



    /**
     * img is left null here, so any getImg caller must handle messages built without a bitmap.
     */
    public chatAdapter(String message, String date, String fromId, String toid, String fileUrl, String nameSender, String MyImage) {
        Message = message;
        this.date = date;
        FromId = fromId;
        Toid = toid;
        this.fileUrl = fileUrl;
        NameSender = nameSender;
        myImage =MyImage;

    }
    /**
     * myImage is a string kept apart from the Bitmap img; setting one leaves the other unchanged.
     */
    public String getMyImage() {
        return myImage;
    }

    public void setMyImage(String myImage) {
        this.myImage = myImage;
    }

    public String getNameSender() {
        return NameSender;
    }

    public void setNameSender(String nameSender) {
        NameSender = nameSender;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromId() {
        return FromId;
    }

    public void setFromId(String fromId) {
        FromId = fromId;
    }

    public String getToid() {
        return Toid;
    }

    public void setToid(String toid) {
        Toid = toid;
    }

}

/*
 * Carries what one share needs as plain values: text, title, links, images, a file, QR-code data
 * and mini-program fields, each set and read field by field. Only the event tag and the link carry
 * logic. setOiEvent stores the tag, and getUrl(formType) appends it together with formType as a
 * sharefrom query parameter. getUrl() returns the stored link untouched.
 */
package com.sollenix.salvia.entity;

import android.net.Uri;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.File;
import java.io.Serializable;

import android.text.TextUtils;

import unnamed.PathJoiner;

public class ShareEntity implements Serializable,BirthdayResp{

    /**
     * Fields have package access, so code in this package can read or write oiEvent and ticket
     * directly, bypassing setOiEvent's lower-casing and getTicket's empty-to-"" rule.
     */
    String type;
    String oiEvent;
    
    String description;
	String text,title;
	String event ,url;
    File file;
    String qrCodeImg;  //二维码图片
    String phone;
    String picUrl;
    String thumbUrl;
    String miniProgramPath;
    String miniProgramUserName;
    String ticket;
    String qrCode;//二维码
    String qrCodeUrl;//二维码连接

    Uri uri;

    String picLocUrl;

    /**
     * Starts at -1, not the int default 0, until setLocalThumbUrl stores another value.
     */
    int localThumbUrl = -1;

    /**
     * Gives "" for any ticket TextUtils.isEmpty counts as empty.
     */
    public String getTicket() {
    	if(TextUtils.isEmpty(this.ticket)){
    		return "";
    	}
        return ticket;
    }

    /**
     * Returns "" for an empty url and url unchanged for an empty oiEvent. Otherwise it passes
     * PathJoiner.join a builder holding url, a separator and "sharefrom=", together with oiEvent,
     * "_" and formType.
     */
    public String getUrl(String formType) {
        if (TextUtils.isEmpty(url)){
            return "";
        }
        // oiEvent is null when setOiEvent was never called and "" after empty input; both skip the
        // parameter.
        if (!TextUtils.isEmpty(oiEvent)) {
            // Picks the separator from whether url already has a query: "page?id=1" gets
            // "&sharefrom=" appended, while "page" gets "?sharefrom=".
            if(url.contains("?")){
                return PathJoiner.join(new StringBuilder().append(url).append("&sharefrom="), oiEvent, "_", formType);
            }else {
                return PathJoiner.join(new StringBuilder().append(url).append("?sharefrom="), oiEvent, "_", formType);
            }
        }

        return url;
    }

    /**
     * Stores lower case, so the sharefrom value in getUrl is lower case. toLowerCase() uses the
     * default locale; under a Turkish locale 'I' becomes a dotless i. Input that
     * TextUtils.isEmpty counts as empty is stored as "".
     */
    public void setOiEvent(String oiEvent) {
        if (TextUtils.isEmpty(oiEvent)) {
            this.oiEvent = "";
            return;
        }
        this.oiEvent = oiEvent.toLowerCase();
    }

    /**
     * Returns the stored url as is, null included, with no sharefrom parameter. getUrl(String), by
     * contrast, turns an empty url into "".
     */
    public String getUrl() {
        return url;
    }

    public String getDescription(){
		return description;
	}
    
    public String getEvent(){
    	return event;
    }

    public File getFile() {
        return file;
    }

    public int getLocalThumbUrl(){
    	return this.localThumbUrl;
    }
    

    public String getMiniProgramPath() {
		return miniProgramPath;
	}

	public String getMiniProgramUserName() {
		return miniProgramUserName;
	}

	public String getOiEvent() {
        return oiEvent;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicLocUrl() {
        return picLocUrl;
    }

    public String getPicUrl() {
		return picUrl;
	}

	public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getText(){
		return text;
	}
    
    public String getThumbUrl() {
		return thumbUrl;
	}

	public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDescription(String description) {
		this.description = description;
	}
	
	public void setEvent(String event){
		this.event = event;
	}
	
	public void setFile(File file) {
        this.file = file;
    }

    public void setLocalThumbUrl(int localThumbUrl){
    	this.localThumbUrl = localThumbUrl;
    }


	public void setMiniProgramPath(String miniProgramPath) {
		this.miniProgramPath = miniProgramPath;
	}

	public void setMiniProgramUserName(String miniProgramUserName) {
		this.miniProgramUserName = miniProgramUserName;
	}

	public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicLocUrl(String picLocUrl) {
        this.picLocUrl = picLocUrl;
    }

    public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setText(String text) {
		this.text = text;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setTicket(String ticket) {
        this.ticket = ticket;
    }



	public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

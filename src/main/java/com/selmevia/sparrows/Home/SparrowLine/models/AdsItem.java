/*
 * Gson model of one ad entry. Each field is bound to a snake_case JSON key through
 * @SerializedName. @Expose keeps the field when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. The rest is plain getter and setter pairs with no checks
 * or defaults.
 */
package com.selmevia.sparrows.Home.SparrowLine.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsItem{

	@SerializedName("ads_image")
	@Expose
	private String adsImage;

	@SerializedName("ads_type")
	@Expose
	private String adsType;

	@SerializedName("ads_description")
	@Expose
	private String adsDescription;

	/**
	 * id is a boxed Integer, so a response without "id" leaves it null rather than 0. Callers
	 * unboxing it must check for null first.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("ads_title")
	@Expose
	private String adsTitle;

	@SerializedName("ads_video")
	@Expose
	private String adsVideo;

	@SerializedName("ads_default_url")
	@Expose
	private String adsDefaultUrl;

	@SerializedName("ads_url")
	@Expose
	private String adsUrl;

	@SerializedName("author_name")
	@Expose
	private String authorName;

	@SerializedName("author_image")
	@Expose
	private String authorImage;

	@SerializedName("media_thumb")
	@Expose
	private String mediaThumb;

	/**
	 * Getters return whatever Gson stored, so any key missing from the JSON reads back as null. No
	 * getter falls back to another field, for example from adsUrl to adsDefaultUrl.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAdsTitle() {
		return adsTitle;
	}

	public void setAdsTitle(String adsTitle) {
		this.adsTitle = adsTitle;
	}

	public String getAdsType() {
		return adsType;
	}

	public void setAdsType(String adsType) {
		this.adsType = adsType;
	}

	public String getAdsDescription() {
		return adsDescription;
	}

	public void setAdsDescription(String adsDescription) {
		this.adsDescription = adsDescription;
	}

	public String getAdsImage() {
		return adsImage;
	}

	public void setAdsImage(String adsImage) {
		this.adsImage = adsImage;
	}

	public String getAdsVideo() {
		return adsVideo;
	}

	public void setAdsVideo(String adsVideo) {
		this.adsVideo = adsVideo;
	}

	public String getAdsDefaultUrl() {
		return adsDefaultUrl;
	}

	public void setAdsDefaultUrl(String adsDefaultUrl) {
		this.adsDefaultUrl = adsDefaultUrl;
	}

	public String getAdsUrl() {
		return adsUrl;
	}

	public void setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorImage() {
		return authorImage;
	}

	public void setAuthorImage(String authorImage) {
		this.authorImage = authorImage;
	}

	public String getMediaThumb() {
		return mediaThumb;
	}

	public void setMediaThumb(String mediaThumb) {
		this.mediaThumb = mediaThumb;
	}
}

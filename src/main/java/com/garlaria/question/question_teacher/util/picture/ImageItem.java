/*
 * Serializable record of one image's id, thumbnail path and full path, plus a selection flag that
 * defaults to false.
 */
package com.garlaria.question.question_teacher.util.picture;

import java.io.Serializable;

/**
 * 文件夹内的单个图片数据封装
 * 
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}

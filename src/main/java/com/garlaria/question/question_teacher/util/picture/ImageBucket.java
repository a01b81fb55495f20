/*
 * Plain holder for a folder name, an image count and that folder's images.
 */
package com.garlaria.question.question_teacher.util.picture;

import java.util.List;

/**
 * 文件夹内的所有图片集合
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}

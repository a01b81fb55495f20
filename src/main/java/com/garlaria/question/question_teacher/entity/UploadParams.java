/*
 * Extends BaseEntry with an upload address, a file address and the uid and sd strings.
 */
package com.garlaria.question.question_teacher.entity;

public class UploadParams extends BaseEntry{
	public String uploadUrl;
	public String fileUrl;
	public String uid;//上传图片所需的验证第一个参数
	public String sd;//上传图片所需的验证第二个参数
}

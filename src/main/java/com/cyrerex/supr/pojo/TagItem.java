/*
 * Holds a tag name and its list of ChildTag children, so tags form a two-level tree: TagList, then
 * TagItem, then ChildTag.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class TagItem {
	private String tagName;
	private List<ChildTag> childTag;
	
	public List<ChildTag> getChildTag() {
		return childTag;
	}
	public void setChildTag(List<ChildTag> childTag) {
		this.childTag = childTag;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}

/*
 * Pairs the dictionary entry records with the dictionary item records of one upload. Both lists
 * stay null until set, and the getters hand back the same list objects that were set.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDictItem;

import java.util.List;

public class UploadDictInfo {
	private List<TSysDictEntry> dictEntryList;
	private List<TSysDictItem> dictItemList;

	public List<TSysDictEntry> getDictEntryList() {
		return dictEntryList;
	}

	public void setDictEntryList(List<TSysDictEntry> dictEntryList) {
		this.dictEntryList = dictEntryList;
	}

	public List<TSysDictItem> getDictItemList() {
		return dictItemList;
	}

	public void setDictItemList(List<TSysDictItem> dictItemList) {
		this.dictItemList = dictItemList;
	}

}

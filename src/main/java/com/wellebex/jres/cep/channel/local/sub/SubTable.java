/*
 * Keeps subscription items in insertion order and returns the first one whose isSatisfy accepts an
 * event, so when several items match, the one added earliest wins.
 */
package com.wellebex.jres.cep.channel.local.sub;

import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.ArrayList;
import java.util.List;

public class SubTable {
	private List<SubItem> items;
	
	public SubTable(){
		items = new ArrayList<SubItem>(10);
	}
	
	public void clear(){
		
	}
	
	/**
	 * 添加订阅项
	 * 
	 * @param item
	 */
	public void addSubItem(SubItem item){
		items.add(item);
		// index is the item's list position: the third item added gets 2. Adding the same item
		// twice leaves it with the later position.
		item.index = items.size() - 1;
	}
	
	public SubItem getSubItem(IEvent event){
		int size = items.size();
		for(int i = 0; i < size; i++){
			SubItem item = items.get(i);
			if(item != null && item.isSatisfy(event)){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes affect later matching.
	 */
	public List<SubItem> getSubItems(){
		return items;
	}
}

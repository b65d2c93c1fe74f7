package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;

/**
 * Generic CRUD contract for entity type T. Save and update take the caller's system name next to
 * the entity. deleteById also takes one, but getById does not.
 */
public interface IBaseService<T> {

	/**
	* @param t
	* @param systemName
	* @return
	* @Title: save 
	* @Description: TODO(保存实体信息，如果主建为系统自动生成) 
	*/
	ReturnDto save(T t, String systemName);
	/**
	* @param t
	* @param systemName
	* @return
	* @Title: update 
	* @Description: TODO(根据id更新实体信息) 
	*/
	ReturnDto update(T t, String systemName);
	
	/**
	* @param id
	* @return
	* @Title: deleteById 
	* @Description: TODO(根据id删除实体信息，伪删除，相当于软删除操作) 
	*/
	ReturnDto deleteById(Serializable id, String systemName);
	
	/**
	* @param id
	* @return
	* @Title: getById 
	* @Description: TODO(根据id查询实体信息) 
	*/
	T getById(Serializable id);
}

/*
 * Carries an entity name and description, plus service_id held as a long.
 */
package com.minenor.network.entity.request;

public class BaiduEntityName {
	public String ak;
	
	public String mcode;
	
	public long service_id;
	
	public String entity_name;
	
	public String entity_desc;
}

package com.valvalia.networkassure.dataavailability.util;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DaUtill {
	
	public static Map parseDelimitedEntityBlockList (String[] strInputList){
		Map outPut = new HashMap();
		try{
			if(null != strInputList){
				for (int i = 0; i < strInputList.length; i++) {
					StringTokenizer tokenizer = new StringTokenizer(strInputList[i],ConstanceDA.delimiter, false);
					String blockId = (String)tokenizer.nextElement();
					String entityId = (String)tokenizer.nextElement();
					String localkey = (String)tokenizer.nextElement();
					EntityMapping value = new EntityMapping(Long.parseLong(entityId), localkey);
					
                    String blockKey = (String)blockId.intern();
					List entityList = (List)outPut.get(blockKey);
					
                    if(entityList == null){
						entityList = new ArrayList();
						outPut.put(blockKey,entityList );
					}
					entityList.add(value);
            	}
			}
		}catch (RuntimeException e) {
			e.printStackTrace();
		}
		return outPut;
	}


}

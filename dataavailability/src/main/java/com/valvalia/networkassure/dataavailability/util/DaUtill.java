package com.valvalia.networkassure.dataavailability.util;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DaUtill {

	/*************************************************************************************
	 * @param strInputList
	 *          - entity block data concatenated to one string splited by delimiters as
	 *          follows: Block ID, Delimiter Entity ID, Delimiter Local Key
	 * @return -return map with keys as the block IDs and List of Entity Mappings as
	 *         values the value of each of the keys
	 ************************************************************************************/
	public static Map parseDelimitedEntityBlockList (String[] strInputList){
		// A null array gives an empty map, never null.
		Map outPut = new HashMap();
		try{
			if(null != strInputList){
				for (int i = 0; i < strInputList.length; i++) {
					// the delimiter is split on as a whole, so a local key may hold its characters
					String[] tockens = strInputList[i].split(Pattern.quote(ConstanceDA.delimiter));
					String blockId = tockens[0];
					String entityId = tockens[1];
					// Only the first three tokens are read. An entry with fewer throws, and a
					// non-numeric entity ID throws in parseLong.
					String localkey = tockens[2];
					EntityMapping value = new EntityMapping(Long.parseLong(entityId), localkey);
					
                    // Keys are block-ID strings, compared by value.
                    String blockKey = blockId.intern();
					List entityList = (List)outPut.get(blockKey);
					
                    // The first entry of a block creates its list; later entries append in input
                    // order.
                    if(entityList == null){
						entityList = new ArrayList();
						outPut.put(blockKey,entityList );
					}
					entityList.add(value);
            	}
			}
		}catch (RuntimeException e) {
			// A bad entry ends the loop. The entries parsed before it stay in the returned map,
			// and the rest are lost.
			e.printStackTrace();
		}
		return outPut;
	}


}

package com.valvalia.networkassure.dataavailability.util;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DaUtill {

	/*************************************************************************************
	 * @param strInputList
	 *          - entity block data concatenated to one string splited by delimiters as
	 *          follows: Block ID, Delimiter Entity ID, Delimiter Local Key
	 * @return -return map with keys as the block IDs and List of Entity Mappings as
	 *         values the value of each of the keys
	 ************************************************************************************/
	public static Map parseDelimitedEntityBlockList(String[] strInputList) {

		Map outPut = new HashMap();

		try {
			if (null != strInputList) {
				for (int i = 0; i < strInputList.length; i++) {
					StringTokenizer tokens = new StringTokenizer(strInputList[i], ConstanceDA.delimiter, false);
					// should be the Block ID
					String[] tockens = strInputList[i].split(ConstanceDA.delimiter);
					String blockId = tockens[0].intern();
					String entityId = tockens[1];
					String localkey = tockens[2];

					EntityMapping value = new EntityMapping(Long.parseLong(entityId), localkey);
					List arrayList = (List) outPut.get(blockId);
					if (arrayList == null) {

						arrayList = new ArrayList();
						outPut.put(blockId, arrayList);
					}

					arrayList.add(value);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return outPut;

	}
}

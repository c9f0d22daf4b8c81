/*
 * Checks that the block-entity ids made by EntityBlockTO parse back through
 * DaUtill.parseDelimitedEntityBlockList into a map keyed by block, where each entry is a list of
 * EntityMapping holding the entity id and the full local key.
 */
package com.valvalia.networkassure.dataavailability.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvalia.networkassure.dataavailability.dao.summary.impl.EntityMapping;
import com.valvalia.networkassure.dataavailability.engine.summary.impl.to.EntityBlockTO;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DaUtillTest {

	@Test
	void blockEntityIdParsesBackIntoBlockEntityAndWholeLocalKey() {
		EntityBlockTO first = new EntityBlockTO(7, "12", "CELL", "Cell counters", "cell-x@1");
		// The second local key contains brackets, a comma, braces and a tilde, and the test
		// expects all of them back unchanged.
		EntityBlockTO second = new EntityBlockTO(8, "12", "CELL", "Cell counters", "cell[2],{a}~");

		Map parsed = DaUtill.parseDelimitedEntityBlockList(
				new String[] { first.getBlockEntityID(), second.getBlockEntityID() });

		// Both ids share block "12", so there is one map entry, and its list keeps input order:
		// entity 7, then entity 8.
		assertEquals(1, parsed.size());
		List mappings = (List) parsed.get("12");
		assertEquals(2, mappings.size());
		assertEquals(7, ((EntityMapping) mappings.get(0)).getEntityId());
		assertEquals("cell-x@1", ((EntityMapping) mappings.get(0)).getLocalKey());
		assertEquals(8, ((EntityMapping) mappings.get(1)).getEntityId());
		assertEquals("cell[2],{a}~", ((EntityMapping) mappings.get(1)).getLocalKey());
	}
}

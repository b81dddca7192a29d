/*
 * Parses a document with one bot response and one multiple-choice player response. It checks that
 * parse returns the very Vector the digester later hands out through getResponses, not a copy of
 * it.
 */
package edu.zalnefen.wwwic.conversations.responses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ResponsesDigesterTest {
	@Test
	void theParsedResponsesStayWithTheDigester() throws Exception {
		String xml = "<responses><SingleBotResponse id=\"0\"><Choice id=\"0\"><text>Hello.</text></Choice>"
				+ "</SingleBotResponse><MultipleChoicePlayerResponse id=\"1\"><Choice id=\"1\"><text>Bye.</text>"
				+ "</Choice></MultipleChoicePlayerResponse></responses>";
		ResponsesDigester digester = new ResponsesDigester();
		Vector parsed = digester.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Each top-level response element gives one entry, whatever its kind.
		assertEquals(2, parsed.size());
		assertSame(parsed, digester.getResponses());
	}
}

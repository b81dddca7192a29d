/*
 * Part of the stand-in for the game (MOO) server: the rule file it answers from.
 */
package edu.zalnefen.mooserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain-text rule file. "when REGEX" starts a rule whose regular expression must match a whole
 * received line; each "send LINE" after it is a line sent back, in which $0..$9 stand for the
 * groups of the match and $$ for a plain $. Lines starting with # and blank lines are skipped.
 * The first rule that matches wins.
 */
public class Rules {

	private final List<Pattern> patterns = new ArrayList<Pattern>();
	private final List<List<String>> replies = new ArrayList<List<String>>();

	/**
	 * Reads a rule file, naming the line of the first one it cannot read.
	 */
	public static Rules load(Path file) throws IOException {
		Rules rules = new Rules();
		List<String> lines = Files.readAllLines(file);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("when ")) {
				rules.patterns.add(Pattern.compile(line.substring(5)));
				rules.replies.add(new ArrayList<String>());
			} else if (line.startsWith("send ") && !rules.replies.isEmpty()) {
				rules.replies.get(rules.replies.size() - 1).add(line.substring(5));
			} else {
				throw new IOException(file + ":" + (i + 1) + ": expected \"when REGEX\" or \"send LINE\": "
						+ line);
			}
		}
		return rules;
	}

	public int size() {
		return patterns.size();
	}

	/**
	 * @return the lines of the first rule matching the whole line, groups filled in; an empty
	 *         list if no rule matches
	 */
	public List<String> answer(String line) {
		for (int i = 0; i < patterns.size(); i++) {
			Matcher m = patterns.get(i).matcher(line);
			if (m.matches()) {
				List<String> out = new ArrayList<String>();
				for (String reply : replies.get(i)) {
					out.add(fill(reply, m));
				}
				return out;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Replaces $n by group n (empty if the group did not take part) and $$ by $; any other $ stays.
	 */
	private static String fill(String reply, Matcher m) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < reply.length(); i++) {
			char c = reply.charAt(i);
			char next = i + 1 < reply.length() ? reply.charAt(i + 1) : 0;
			if (c == '$' && next == '$') {
				sb.append('$');
				i++;
			} else if (c == '$' && next >= '0' && next <= '9' && next - '0' <= m.groupCount()) {
				String g = m.group(next - '0');
				sb.append(g == null ? "" : g);
				i++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

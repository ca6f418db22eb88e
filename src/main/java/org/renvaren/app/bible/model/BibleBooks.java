/*
 * Maps three-letter book codes to a sort number, a testament code and a book group through one
 * static table. Each lookup scans the table with a case-insensitive match on the code. The sort
 * numbers leave gaps between the blocks, so Old Testament books (1 to 39) sort before
 * deuterocanonical ones (80 to 97), which sort before the New Testament (140 to 166) and the
 * glossary (170). Volume uses the testament and the group to fill a new book's short and running
 * titles, and BookOrderComparator uses the number to order books.
 */
package org.renvaren.app.bible.model;

public class BibleBooks {
	// Each entry: book code, sort number, testament, book group
	private static final String[][] BOOKS = {
		// Old Testament
		{"GEN", "1", "OT", "Pentateuch"},
		{"EXO", "2", "OT", "Pentateuch"},
		{"LEV", "3", "OT", "Pentateuch"},
		{"NUM", "4", "OT", "Pentateuch"},
		{"DEU", "5", "OT", "Pentateuch"},
		{"JOS", "6", "OT", "Historical"},
		{"JDG", "7", "OT", "Historical"},
		{"RUT", "8", "OT", "Historical"},
		{"1SA", "9", "OT", "Historical"},
		{"2SA", "10", "OT", "Historical"},
		{"1KI", "11", "OT", "Historical"},
		{"2KI", "12", "OT", "Historical"},
		{"1CH", "13", "OT", "Historical"},
		{"2CH", "14", "OT", "Historical"},
		{"EZR", "15", "OT", "Historical"},
		{"NEH", "16", "OT", "Historical"},
		{"EST", "17", "OT", "Historical"},
		{"JOB", "18", "OT", "PoetryWisdom"},
		{"PSA", "19", "OT", "PoetryWisdom"},
		{"PRO", "20", "OT", "PoetryWisdom"},
		{"ECC", "21", "OT", "PoetryWisdom"},
		{"SNG", "22", "OT", "PoetryWisdom"},
		{"ISA", "23", "OT", "MajorProphet"},
		{"JER", "24", "OT", "MajorProphet"},
		{"LAM", "25", "OT", "MajorProphet"},
		{"EZK", "26", "OT", "MajorProphet"},
		{"DAN", "27", "OT", "MajorProphet"},
		{"HOS", "28", "OT", "MinorProphet"},
		{"JOL", "29", "OT", "MinorProphet"},
		{"AMO", "30", "OT", "MinorProphet"},
		{"OBA", "31", "OT", "MinorProphet"},
		{"JON", "32", "OT", "MinorProphet"},
		{"MIC", "33", "OT", "MinorProphet"},
		{"NAM", "34", "OT", "MinorProphet"},
		{"HAB", "35", "OT", "MinorProphet"},
		{"ZEP", "36", "OT", "MinorProphet"},
		{"HAG", "37", "OT", "MinorProphet"},
		{"ZEC", "38", "OT", "MinorProphet"},
		{"MAL", "39", "OT", "MinorProphet"},
		// Deuterocanonical
		{"TOB", "80", "DC", "Deuterocanonical"},
		{"JDT", "81", "DC", "Deuterocanonical"},
		{"ESG", "82", "DC", "Deuterocanonical"},
		{"WIS", "83", "DC", "Deuterocanonical"},
		{"SIR", "84", "DC", "Deuterocanonical"},
		{"BAR", "85", "DC", "Deuterocanonical"},
		{"LJE", "86", "DC", "Deuterocanonical"},
		{"S3Y", "87", "DC", "Deuterocanonical"},
		{"SUS", "88", "DC", "Deuterocanonical"},
		{"BEL", "89", "DC", "Deuterocanonical"},
		{"1MA", "90", "DC", "Deuterocanonical"},
		{"2MA", "91", "DC", "Deuterocanonical"},
		{"1ES", "92", "DC", "Deuterocanonical"},
		{"MAN", "93", "DC", "Deuterocanonical"},
		{"PS2", "94", "DC", "Deuterocanonical"},
		{"3MA", "95", "DC", "Deuterocanonical"},
		{"2ES", "96", "DC", "Deuterocanonical"},
		{"4MA", "97", "DC", "Deuterocanonical"},
		// New Testament
		{"MAT", "140", "NT", "Gospel"},
		{"MRK", "141", "NT", "Gospel"},
		{"LUK", "142", "NT", "Gospel"},
		{"JHN", "143", "NT", "Gospel"},
		{"ACT", "144", "NT", "Acts"},
		{"ROM", "145", "NT", "PaulineEpistle"},
		{"1CO", "146", "NT", "PaulineEpistle"},
		{"2CO", "147", "NT", "PaulineEpistle"},
		{"GAL", "148", "NT", "PaulineEpistle"},
		{"EPH", "149", "NT", "PaulineEpistle"},
		{"PHP", "150", "NT", "PaulineEpistle"},
		{"COL", "151", "NT", "PaulineEpistle"},
		{"1TH", "152", "NT", "PaulineEpistle"},
		{"2TH", "153", "NT", "PaulineEpistle"},
		{"1TI", "154", "NT", "PaulineEpistle"},
		{"2TI", "155", "NT", "PaulineEpistle"},
		{"TIT", "156", "NT", "PaulineEpistle"},
		{"PHM", "157", "NT", "PaulineEpistle"},
		{"HEB", "158", "NT", "GeneralEpistle"},
		{"JAS", "159", "NT", "GeneralEpistle"},
		{"1PE", "160", "NT", "GeneralEpistle"},
		{"2PE", "161", "NT", "GeneralEpistle"},
		{"1JN", "162", "NT", "GeneralEpistle"},
		{"2JN", "163", "NT", "GeneralEpistle"},
		{"3JN", "164", "NT", "GeneralEpistle"},
		{"JUD", "165", "NT", "GeneralEpistle"},
		{"REV", "166", "NT", "Revelation"},
		// Glossary
		{"GLO", "170", "", ""}
	};

	/**
	 * Returns 1000 when no row matches, including for a null code, since equalsIgnoreCase(null) is
	 * false. 1000 is above every table number, so unknown books sort after the glossary. The loop
	 * visits every row, but each code appears once, so at most one row sets the result. Example:
	 * "rom" matches ROM and gives 145.
	 */
	public static int getBookNumber(String value) {
		int result = 1000;

		for (int i = 0; i < BOOKS.length; i++) {
			if (BOOKS[i][0].equalsIgnoreCase(value)) {
				result = Integer.parseInt(BOOKS[i][1]);
			}
		}

		return result;
	}

	/**
	 * Returns the third column, or an empty string for an unknown code. The glossary row also
	 * holds an empty testament, so GLO and an unknown code give the same result. Example: "tob"
	 * gives "DC".
	 */
	public static String getTestament(String value) {
		String result = "";

		for (int i = 0; i < BOOKS.length; i++) {
			if (BOOKS[i][0].equalsIgnoreCase(value)) {
				result = BOOKS[i][2];
			}
		}

		return result;
	}

	/**
	 * Same scan as getTestament, but on the fourth column. "1co" gives "PaulineEpistle", and GLO
	 * or an unknown code gives an empty string.
	 */
	public static String getBookGroup(String value) {
		String result = "";

		for (int i = 0; i < BOOKS.length; i++) {
			if (BOOKS[i][0].equalsIgnoreCase(value)) {
				result = BOOKS[i][3];
			}
		}

		return result;
	}
}

package app.shared.util.text;

/**
 * Joins strings in the order given.
 */
public class StringConcat {

	public static String concat(String first, String second) {
		return first + second;
	}

	public static String concatThree(String first, String second, String third) {
		return first + second + third;
	}
}

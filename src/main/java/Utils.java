public class Utils
{
	// This method returns a logical representation of a word. It returns either
	// an "an <word>" or an "a <word>" string depending on what word is being observed.

	static String AN(String Word)
	{
		// An empty Word throws. The article depends only on the first letter.
		char FirstChar = Word.toUpperCase().charAt(0);

		if (FirstChar=='A' || FirstChar=='E' || FirstChar=='I' || FirstChar=='O' || FirstChar=='U')
			return("an " + Word);
		return("a " + Word);
	}

	// Checks whether the letters of the message start with one of the filter words.
	static boolean FilterWords(String msg, String[] filter)
	{
		int fnum = filter.length;
		int charsFound;
		char nextChar;

		int currentChar;
		String caps = msg.toUpperCase();
		for (int k=0;k<fnum;k++)
		{
			currentChar = charsFound = 0;
			// Non-letters are skipped. Filter words must be upper case to match.
			while (currentChar < caps.length())
			{
				nextChar = caps.charAt(currentChar);
				if (nextChar >= 'A' && nextChar <= 'Z')
				{
					if (nextChar==filter[k].charAt(charsFound))
					{
						charsFound++;
						if (charsFound == filter[k].length())
							return(true); // HIT! - We found a filter word.
					} else
					{
						charsFound = 0;
						// On the first mismatch this message is abandoned for this filter word. So
						// only the leading letters count: with filter "AB", "a-b" matches and
						// "xab" does not.
						currentChar = caps.length();
					}
				}
				 currentChar++;
			}
		}
		return(false);
	}
}

/*
 * Static helpers and constants shared by the games: settings for credits, game ids, ports,
 * timeouts and hosts, plus list formatting, in-place shuffling, interrupt-aware sleep, list
 * copying, card lookup across nested lists and text file reading.
 */
package game;

import game.velsavex.VelsavexCard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util
{
	private static final Logger log = LoggerFactory.getLogger(Util.class);
	// No meaningful value
	public static final String NA = "N/A";

	// Game Config
	public static final int START_CREDITS = 30;
	public static final int CREDITS_PER_CHALLENGE = 1;
	public static final String BOT_EMAIL_DOMAIN = "@bot-mail.example";

	// Game ids
	public static final String GAME_ID_VELSAVEX = "velsavex";
	public static final String GAME_ID_ELVORIA = "elvoRia";

	// server ports
	public static final int PORT_TEST_VELSAVEX = 44441;
	public static final int PORT_VELSAVEX = 8080;
	public static final int PORT_ELVORIA = 55555;

	// common variables
	public static final int ROUND_BREAK_TIMEOUT = 2;
	public static final int ROUND_END_TIMEOUT = 2;
	public static final int ROUND_TIMEOUT = 60;

	// server hosts
	public static final String VSERVER = "game-server.example";
	public static final String SERVER_HOST_NAME = "game-server.example";

	// server port and path
	public static final int SERVER_PORT = 80;
	public static final String HOST_PATH = "/game_server/";

	/**
	 * Built from the host name and the velsavex port, not SERVER_PORT; its last query parameter
	 * has no value yet.
	 */
	public static final String HTTP = "http://" + SERVER_HOST_NAME + ":" + PORT_VELSAVEX + "/Confirmation/callback_handler?param=confirm_email&email_confirmation=";

	public static final String TAB = "    ";

	/**
	 * Adds each toString and a space, then trims and turns every space into "|", including spaces
	 * inside element text; a null element adds "NULL," with no space, so [a, null, b] gives
	 * "a|NULL,b", and a null or empty list gives "".
	 */
	public static <T> String arrayListToString(ArrayList<T> list)
	{
		String retVal = "";
		if (list != null && list.size() > 0)
		{
			for (T t : list)
			{
				if (t == null)
					retVal += "NULL,";
				else
					retVal += t.toString() + " ";
			}
			retVal = retVal.trim().replaceAll(" ", "|");

		}

		return retVal;
	}

	/**
	 * Fisher-Yates shuffle: each position i, from the end, swaps with a random index in 0..i, so
	 * arrays of length 0 or 1 stay unchanged.
	 */
	public static void shuffleArray(Object[] array)
	{
		Random rnd = new Random();
		for (int i = array.length - 1; i > 0; i--)
		{
			int index = rnd.nextInt(i + 1);
			// Simple swap
			Object a = array[index];
			array[index] = array[i];
			array[i] = a;
		}
	}

	public static void sleep(long milli)
	{
		try
		{
			Thread.sleep(milli);
		} catch (InterruptedException e)
		{
			log.error("InterruptedException: " + e.getLocalizedMessage());
			// Restores the interrupt flag that the exception cleared, so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Here is a poor implementation, not deeply duplicates all objects in the ArrayList.
	 * 
	 * @param array
	 * @return
	 */
	public static <T> ArrayList<T> deepCopy(ArrayList<T> array)
	{
		// Copies element references only, so changes inside an element show in both lists; a null
		// list throws NullPointerException.
		ArrayList<T> newArray = new ArrayList<T>();
		for (T t : array)
		{
			newArray.add(t);
		}
		return newArray;
	}

	/**
	 * Matching goes through ArrayList.contains and so the card's equals; an empty outer list gives
	 * false.
	 */
	public static boolean containsCard(ArrayList<ArrayList<VelsavexCard>> array, VelsavexCard card)
	{
		for (ArrayList<VelsavexCard> arrayList : array)
		{
			if (arrayList.contains(card))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads a text file into a string
	 * 
	 * @param newFileName
	 * @return String
	 */
	public static final String file2string(String newFileName)
	{
		String str;
		StringBuilder string = new StringBuilder();

		try (BufferedReader bfr = new BufferedReader(new FileReader(new File(newFileName))))
		{

			while ((str = bfr.readLine()) != null)
			{
				// readLine drops line terminators, so every line, the last included, ends with one
				// "\n".
				string.append(str).append("\n");
			}
		} catch (Exception e)
		{
			log.error("file2string: ", e);
			// Any failure, such as a missing file, is logged and returned as null, not thrown.
			return null;
		}

		return string.toString();
	}

}

/*
 * Holds the English user interface texts as public static final String fields. They cover login
 * and account creation, challenges, turn and timeout notices, game results, chat, and the sound
 * and animation options. There are no methods and no mutable state. Every field is a compile-time
 * constant, so the Java compiler copies its value into the classes that read it, and changing a
 * text means recompiling those classes. String and java.lang.String are used interchangeably and
 * name the same type.
 */
package org.synerex.common.mobile.lang;

public class LocalizationConstants {

	// Welcomes the user to the chat.
	public final static String WELCOME_TO_THE_CHAT = "Welcome to the chat!";
	public final static java.lang.String EMAIL = "email";
	public final static java.lang.String MAN = "man";
	public final static String AUTOREJECT_IN = "autoreject in";
	/**
	 * Embedded \n characters split a text into separate lines, and the later multi-line messages
	 * rely on this for their layout.
	 */
	public final static String CHALLENGE_NOT_ACCEPTED = "Your challenge was not\naccepted.";
	public final static java.lang.String WOMAN = "woman";
	/**
	 * Same text as SCORE below, but a separate field, so editing one leaves the other unchanged.
	 */
	public final static java.lang.String SCORE_2 = "score";

	/**
	 * Same text as BACK below; the two fields change independently.
	 */
	public final static java.lang.String BACK_2 = "back";
	public final static java.lang.String CASINO = "casino";
	public final static java.lang.String LOGIN_MENU = "login menu";
	public final static java.lang.String TUTORIAL = "tutorial";
	public final static java.lang.String FOR = "for";
	public final static java.lang.String BEATS = "beats";
	public final static java.lang.String RANKINGS = "rankings";
	public final static java.lang.String PLAY_ONLINE = "play online";
	public final static java.lang.String WON = "won";
	public final static java.lang.String PASSWORD = "password";
	public final static java.lang.String USER_NAME = "user name";
	public final static java.lang.String TRAINING_GAME = "training game";
	public final static java.lang.String CHALLENGE = "challenge";
	public final static java.lang.String CHALLENGE_PLAYER = "challenge player";
	public final static java.lang.String USE_EXISTING_ACCOUNT = "use existing account";

	public final static String CHALLENGING_PLAYER = "challenging player";
	public final static String IS_CHALLENGING_ACCEPT = "is challenging you, accept?";

	// [0] is a placeholder
	public final static String ITS_X_TURN = "it's [0]'s turn";
	public final static String NOT_ENOUGH_CREDITS = "Not enough credits left\nto challegne a player.\nPlease buy new credits,\nor wait to be challenged.";

	/** create account */
	public static final java.lang.String CREATE_ACCOUNT = "create account";
	/**
	 * Holds the same text as CREATE_ACCOUNT, so either field gives the same label.
	 */
	public static final java.lang.String CREATE_5E_ACCOUNT = "create account";
	public static final java.lang.String BACK = "back";
	public static final java.lang.String LOG_OUT = "log out";
	public static final java.lang.String SOUND = "sound";

	/** login */
	public final static java.lang.String LOGIN = "login";
	public static final java.lang.String SCORE = "score";
	public static final java.lang.String SEND = "send";
	public final static java.lang.String WOOD = "wood";
	public final static java.lang.String BLUE = "blue";

	public final static String TIME_WARNING = "TIME! last seconds of your move!";

	public final static String REALLY_EXIT = "Warning!\nReally wanna exit the game?";
	/** Touch screen to exit */
	public final static String TOUCH_TO_EXIT = "Touch screen to exit!";
	/** The opponent has lost connection */
	public final static java.lang.String OPP_LOST_CONNECTION = "Opponent lost connection!";
	/**
	 * Give-up results for both sides: this one for the player whose opponent quit, the next for
	 * the player who quit.
	 */
	public final static java.lang.String OPP_GAVE_UP = "Opponent gave up!\nYou win!";
	public final static java.lang.String PLAYER_GAVE_UP = "You gave up.\nYou lost the game.";

	/**
	 * Labels ending in ": " are prefixes for a number, e.g. "Games won: " + 3 gives "Games won:
	 * 3".
	 */
	public static final java.lang.String GAMES_WON_INFO = "Games won: ";
	public static final java.lang.String GAMES_LOST_INFO = "Games lost: ";

	public final static java.lang.String USER_NOT_FOUND = "User not found.";
	/**
	 * Ends with a newline so that a reason appended to it starts on its own line;
	 * ACCOUNT_CREATION_FAILED works the same way.
	 */
	public final static java.lang.String FAILED_TO_LOGIN = "Failed to login:\n";
	public final static java.lang.String EMAIL_NOT_CONFIRMED = "Please confirm email\naddress.\nDo this by clicking on\nthe link we sent you!\nLook in your SPAM folder!";

	public final static java.lang.String GAME_ROUND_LOST = "game round lost";
	public final static java.lang.String GAME_ROUND_WON = "game round won";

	/**
	 * Trailing space lets a version be appended; with AbstractView.getVersion() falling back to
	 * "N/A", the result reads "version N/A".
	 */
	public final static java.lang.String VERSION = "version ";
	public final static String CREDITS = "credits ";
	public final static String ENTER_EMAIL = "Please enter a VALID email address. CONFIRMATION email will be sent to this address.";
	/**
	 * Pairs with AbstractView.checkEmail, which needs at least four characters, a dot and an @
	 * after the first position, and no space.
	 */
	public final static String EMAIL_WRONG = "Please provide\na valid email address.";
	/**
	 * The four-character minimum here and in USER_NAME_TOO_SHORT matches AbstractView.checkForm,
	 * which accepts lengths of 4 and more; change them together.
	 */
	public final static String PASSWORD_TOO_SHORT = "Password has to\nhave at least 4 characters.";
	public final static java.lang.String ENTER_A_CHAT_MESSAGE_HERE = "Enter a chat message here!";

	public static final java.lang.String EXITING_GAME = "Leaving game...";
	public final static String GAME_LOST = "GAME LOST!";
	public final static String GAME_WON = "GAME WON!";

	public final static java.lang.String PASSWORD_INVALID = "The password is not correct.";
	public final static java.lang.String ACCOUNT_CREATION_FAILED = "Failed to create the account:\n";
	public final static java.lang.String USER_EXITS = "User already exists.";

	public final static java.lang.String ROUND = "round";

	public final static java.lang.String CANCEL = "cancel";
	public final static java.lang.String YOUR_NEW_SCORE = "Your new score: ";
	public final static java.lang.String GAMES_PLAYED = "games played";
	public final static java.lang.String GAMES_WON = "games won";
	public final static java.lang.String GAMES_PLAYED_INFO = "Games played: ";
	public final static java.lang.String LOGGING_IN = "logging in...";
	public final static java.lang.String CREATING_ACCOUNT = "creating account...";
	public final static java.lang.String ENTER_THE_PASSWORD = "Please enter the password.";
	public final static java.lang.String USER_NAME_TOO_SHORT = "User name has to\nhave at least 4 characters.";
	public final static java.lang.String ENTER_USER_NAME = "Please enter the user name.";
	public final static String COULD_NOT_CONNECT = "Sorry, could not connect\nto the game server.";
	public final static String WAITING_FOR_OPPONENT = "Waiting for opponent...";

	public final static String GAME_ENDED = "The game has ended.";
	public final static java.lang.String YOU_LOST_THIS_GAME = "You lost this game.";
	public final static java.lang.String GAME_LOST_HEADLINE = "Game Lost";
	public final static java.lang.String GAME_WON_HEADLINE = "Congratulations!";
	public final static java.lang.String YOU_WON_THIS_GAME = "Congratulation!\nYou won this game.";
	public final static java.lang.String BACKGOUND = "background";
	/**
	 * Message shown to players after a turn did not arrive in time
	 */
	public final static java.lang.String TIME_OUT_GAME_LOST = "Out of time.\nGame lost!\nYou have 60 seconds\nper turn.";
	/**
	 * Message shown to opponent player when the other player times out
	 */
	public final static java.lang.String TIME_OUT_CONGRATS = "Opponent ran out of time.\nGame won!\nCongratulations!";

	public final static java.lang.String PLAYER = "player";

	/**
	 * Toggle labels carry the current state after the colon, while SOUND is the bare label.
	 */
	public final static java.lang.String SOUND_ON = "sound: on";
	public final static java.lang.String SOUND_OFF = "sound: off";
	public final static java.lang.String ROUND_WON = "round won";
	public final static java.lang.String ROUND_LOST = "round lost";
	public final static java.lang.String YOUR_TURN = "it's your turn";
	public final static java.lang.String PLAYING = "playing";
	public final static java.lang.String YOU_LOSE = "you lose";

	public final static java.lang.String PLAYERS = "players";
	public final static java.lang.String YOU = "you";

	public final static java.lang.String FB_AUTH_ERROR = "Facebook does not accept this login.";
	public static final String SEND_FEEDBACK = "send feedback";

	public static final String CHAT_MESSAGE = "chat message";
	public static final String APP_OUT_OF_DATE = "Your App is out of date.\nPlease update it!";

	public static final java.lang.String OPTIONS = "options";

	/**
	 * Heading for the four speed choices that follow, ordered from slow to faster.
	 */
	public static final java.lang.String ANIM_SPEED = "anim speed";
	public static final java.lang.String ANIM_SPEED_SLOW = "slow";
	public static final java.lang.String ANIM_SPEED_NORMAL = "normal";
	public static final java.lang.String ANIM_SPEED_FAST = "fast";
	public static final java.lang.String ANIM_SPEED_FASTER = "faster";

}

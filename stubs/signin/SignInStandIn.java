// Stand-in for the Facebook sign-in: there is no sign-in service here, so the device's own account signs in.
package signin;

public final class SignInStandIn {

	private SignInStandIn() {
	}

	/**
	 * Signs in the account given by the setting signin.account (default: the device's user name).
	 * @return the signed-in user id: the account name without its domain
	 */
	public static String signIn() {
		String account = System.getProperty("signin.account", System.getProperty("user.name"));
		return account.split("@")[0];
	}
}

/*
 * Part of the stand-in service (see StandInService): the account operations.
 */
package standin;

class AccountEndpoints {

	static void register() {
	}
}

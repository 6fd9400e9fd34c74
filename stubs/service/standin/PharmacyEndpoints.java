/*
 * Part of the stand-in service (see StandInService): the pharmacy operations.
 */
package standin;

class PharmacyEndpoints {

	static void register() {
	}
}

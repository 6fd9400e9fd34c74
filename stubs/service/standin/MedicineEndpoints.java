/*
 * Part of the stand-in service (see StandInService): the medicine operations.
 */
package standin;

class MedicineEndpoints {

	static void register() {
	}
}

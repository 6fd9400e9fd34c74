/*
 * Part of the stand-in service (see StandInService): the doctor operations.
 */
package standin;

class DoctorEndpoints {

	static void register() {
	}
}

/*
 * Part of the stand-in service (see StandInService): the promotion operations.
 */
package standin;

class PromotionEndpoints {

	static void register() {
	}
}

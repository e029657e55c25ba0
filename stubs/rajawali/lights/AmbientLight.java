/* Stand-in for the Rajawali engine's ambient light (the engine is not served). */
package rajawali.lights;

public class AmbientLight extends ALight {
}

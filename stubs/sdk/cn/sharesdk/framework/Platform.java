// Stand-in for the social sharing SDK's Platform: only the type of an unused field (Login, RegStep2).
package cn.sharesdk.framework;

public class Platform {
}

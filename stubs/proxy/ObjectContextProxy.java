// Stand-in for Realm (in-memory store): the managed-proxy hook BlackList checks for; nothing implements it here.
package proxy;

public interface ObjectContextProxy {
    void injectContext();
}

// Stand-in for the app's SOAP back end: the operations of menu and synchronisation (issue 9).
package gim.stub.backend;

final class OperacionesSincro {
    private OperacionesSincro() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}

// Stand-in for the app's SOAP back end: the operations of login, password, settings, version and diagnostics (issue 8).
package gim.stub.backend;

final class OperacionesCuenta {
    private OperacionesCuenta() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}

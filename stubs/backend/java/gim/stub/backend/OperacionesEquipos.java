// Stand-in for the app's SOAP back end: the operations of assets and tag binding (issue 16).
package gim.stub.backend;

final class OperacionesEquipos {
    private OperacionesEquipos() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}

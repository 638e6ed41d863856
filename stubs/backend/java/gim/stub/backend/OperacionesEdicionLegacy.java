// Stand-in for the app's SOAP back end: the operations of the legacy OT editor sections (issue 11).
package gim.stub.backend;

final class OperacionesEdicionLegacy {
    private OperacionesEdicionLegacy() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}

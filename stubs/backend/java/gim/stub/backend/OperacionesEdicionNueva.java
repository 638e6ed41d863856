// Stand-in for the app's SOAP back end: the operations of the new OT editor screens (issue 12).
package gim.stub.backend;

final class OperacionesEdicionNueva {
    private OperacionesEdicionNueva() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}

/*
 * Base for helpers that show extra labour fields. attachView must run first to set the activity,
 * presenter, contract and project, which every mostrarDatos implementation reads.
 */
package gim.androidv2.presenters.auxiliares;

import android.app.Activity;

import gim.androidv2.presenters.TrabajoPresenter;

public abstract class DatosPersonalizadosManoDeObra {
    protected Activity mView;
    protected int mContrato = 0;
    protected int mProyecto = 0;
    protected TrabajoPresenter mPresenter = null;

    public void attachView(Activity view, TrabajoPresenter presenter, int contrato, int proyecto){
        mView = view;
        mPresenter = presenter;
        mContrato = contrato;
        mProyecto = proyecto;
    }

    public abstract void mostrarDatos();
}
